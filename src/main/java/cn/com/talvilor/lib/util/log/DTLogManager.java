/*
 * Measures elapsed time and free memory with paired start and end calls and exports tagged log
 * output to a file on external storage. Start calls push onto a static stack and end calls pop the
 * latest entry and log the difference through DTLog, so pairs can nest. Exports run logcat in dump
 * mode filtered to one tag, keep the lines whose marker matches the requested types, and write
 * them to a new file named with a timestamp.
 */
package cn.com.talvilor.lib.util.log;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

public class DTLogManager {

    public static final int DATA_TYPE_MEMORY = 1;
    public static final int DATA_TYPE_TIME = 0;
    private static final String FILENAME_PREFIX = "dt_log_";
    private static final String FILENAME_PREFIX_TIME = "dt_logTime_";
    private static final String FILENAME_PREFIX_MEM = "dt_logMem_";
    private static final String FILENAME_EXT = ".log";

    /**
     * Timestamp to the second in the file name, so a second export of the same kind within one
     * second reuses the name.
     */
    private static SimpleDateFormat myLogSdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
    /**
     * Start values waiting for their end calls; the latest start is matched first.
     */
    private static Stack<Long> memory = new Stack<Long>();
    private static Stack<Long> costTime = new Stack<Long>();

    public static void clearAllLogs() {
        try
        {
          // logcat -c empties the log buffers, so later exports only see lines written after this
          // call.
          Runtime.getRuntime().exec("logcat -c");
        }
        catch (IOException e)
        {
          e.printStackTrace();
        }
    }
    
    /**
     * logLevel is a priority letter from DTLogConstants; logType is a mask of type flags, or
     * LOG_TYPE_NONE for every line of the tag.
     */
    public static boolean exportLogs(String logLevel, int logType) {
        return writeLog2File(FILENAME_PREFIX, DTLogConstants.LOG_TAG, logLevel, logType);
    }

    public static long startTimeLog() {
        long ret = System.currentTimeMillis();

        costTime.push(ret);
        
        return ret;
    }

    public static long endTimeLog() {

        long end = System.currentTimeMillis();
        // With no pending start the start counts as 0, so the logged and returned figure is the
        // whole current time in milliseconds.
        long start = (costTime.size() != 0) ? costTime.pop() : 0;

        DTLog.timeLog(start, end);

        return end - start;
    }
    
    public static void clearData() {
        memory = new Stack<Long>();
        costTime = new Stack<Long>();
    }

    /**
     * Any value other than DATA_TYPE_TIME clears the memory stack.
     */
    public static void clearData(int dataType) {

        if(DATA_TYPE_TIME == dataType) {
            costTime = new Stack<Long>();
        } else {
            memory = new Stack<Long>();
        }
    }

    public static long startMemLog() {
        long ret = Runtime.getRuntime().freeMemory();

        memory.push(ret);

        return ret;
    }

    public static long endMemLog() {

        long end = Runtime.getRuntime().freeMemory();
        long start = (memory.size() != 0) ? memory.pop() : 0;

        DTLog.memLog(start, end);

        // Returns end minus start, the rise in free memory, while memLog logs start minus end.
        return end - start;
    }

    public static boolean exportTimeLog() {
        // LOG_TYPE_NONE turns the type filter off, since timing and memory lines carry no marker.
        return writeLog2File(FILENAME_PREFIX_TIME, DTLogConstants.LOG_TAG_TIME, DTLogConstants.LOG_LEVEL_D, DTLogConstants.LOG_TYPE_NONE);
    }

    public static boolean exportMemLog() {
        return writeLog2File(FILENAME_PREFIX_MEM, DTLogConstants.LOG_TAG_MEM, DTLogConstants.LOG_LEVEL_D, DTLogConstants.LOG_TYPE_NONE);
    }

    private static boolean writeLog2File(String filenamePrefix, String tagString, String logLevel, int logType) {

        // Returns false at once when external storage is not mounted.
        boolean _isMounted = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);

        if(!_isMounted) {
            return false;
        }

        try
        {
            List<String> argvs = new ArrayList<String>();
            argvs.add("logcat");
            argvs.add("-d");
            // A filter such as "DTLOG:D" shows that tag at the given priority and above, "*:S"
            // silences all other tags, and -d dumps the buffer and exits so the read loop ends.
            argvs.add(tagString+":"+logLevel);
            argvs.add("*:S");

            java.lang.Process p = Runtime.getRuntime().exec(argvs.toArray(new String[argvs.size()]));
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(p.getInputStream()));

            String line;
            StringBuffer sb = new StringBuffer();

            while ((line = bufferedReader.readLine()) != null) {

                // Separator lines that logcat inserts between buffers are always kept.
                boolean isDebugLog = (line.indexOf("---------") > -1);

                //logcat分隔行，或不按类型过滤时，直接记录
                if(isDebugLog || logType == DTLogConstants.LOG_TYPE_NONE) {
                    sb.append(line);
                    sb.append("\n");
                    continue;
                }

                //没有类型标记的行不参与类型过滤
                if(line.indexOf("*") < 0 || line.indexOf("**") < 0) {
                    continue;
                }

                //过滤类型
                String cusType = line.substring(line.indexOf("*"), line.indexOf("**")+2);

                //值类型的Log被选取记录
                if((logType & DTLogConstants.LOG_TYPE_VALUE) != 0 && cusType.equals(DTLogConstants.LOG_TYPE_VAULE_TEXT)) {
                    // The four checks are independent bit tests, so a mask of 0x101 keeps VALUE
                    // and SWITCH lines; a marker equals at most one text, so each line is appended
                    // at most once.
                    sb.append(line);
                    sb.append("\n");
                }

                //开始结束类型的Log被选取记录
                if((logType & DTLogConstants.LOG_TYPE_STARTEND) != 0 && cusType.equals(DTLogConstants.LOG_TYPE_STARTEND_TEXT)) {
                    sb.append(line);
                    sb.append("\n");
                }

                //条件判断类型的Log被选取记录
                if((logType & DTLogConstants.LOG_TYPE_SWITCH) != 0 && cusType.equals(DTLogConstants.LOG_TYPE_SWITCH_TEXT)) {
                    sb.append(line);
                    sb.append("\n");
                }

                //其他类型的Log被选取记录
                if((logType & DTLogConstants.LOG_TYPE_OTHER) != 0 && cusType.equals(DTLogConstants.LOG_TYPE_OTHER_TEXT)) {
                    sb.append(line);
                    sb.append("\n");
                }
            }

            bufferedReader.close();

            //写入外部存储器中
            if(sb.length() > 0) {
                // The file goes in the root of external storage.
                File log = Environment.getExternalStorageDirectory();

                File logFile = new File(log, filenamePrefix + myLogSdf.format(new Date()) + FILENAME_EXT);

                // A file of the same name from an earlier export in the same second is replaced.
                if (logFile.exists()){
                    logFile.delete();
                }

                if(!logFile.createNewFile()) {
                    return false;
                }

                //写文件
                try (FileWriter fileWriter = new FileWriter(logFile);
                        BufferedWriter out = new BufferedWriter(fileWriter)) {

                    out.write(sb.toString());
                    out.close();
                    fileWriter.close();
                }
            } else {
                // When no line matched, no file is created and false is returned.
                return false;
            }

            return true;
        }
        catch (IOException e)
        {
            // Any read or write failure ends in false after the stack trace is printed.
            e.printStackTrace();
        }

        return false;
    }
}
