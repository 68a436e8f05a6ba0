/*
 * Writes Android log lines under the DTLOG tag, each starting with a type marker and the calling
 * class, method and line taken from a stack trace made inside the logging method. The markers let
 * DTLogManager pick lines by type when it exports them. timeLog and memLog are fed by
 * DTLogManager's end methods and write under their own tags.
 */
package cn.com.talvilor.lib.util.log;

import android.util.Log;

import java.text.DecimalFormat;

public class DTLog {

    /**
     * Log内容： 类名::方法名(at 行数)=>自定义内容
     * @param customMsg 自定义Log内容
     * @param logType (DTLogConstants中定义)
     */
    public static void debug(String customMsg, int logType) {

        StackTraceElement traceElement[] = ((new Throwable()).getStackTrace());
        String methodName = "";

        if (traceElement.length > 1) {
            methodName = traceElement[1].getClassName() + "::"
                            + traceElement[1].getMethodName() + "(at "
                            + traceElement[1].getLineNumber() + ")=>";
        }

        // A null or empty message leaves only the location prefix.
        if (customMsg != null && customMsg.length() > 0) {
            methodName += customMsg;
        }

        // The marker comes first so DTLogManager finds it as the first "*" through the first "**"
        // in the line.
        Log.d(DTLogConstants.LOG_TAG, getLevelString(logType) + methodName);
    }

    /**
     * Same format as debug, logged at warning priority.
     */
    public static void warning(String customMsg, int logType) {

        StackTraceElement traceElement[] = ((new Throwable()).getStackTrace());
        String methodName = "";

        if (traceElement.length > 1) {
            methodName = traceElement[1].getClassName() + "::"
                            + traceElement[1].getMethodName() + "(at "
                            + traceElement[1].getLineNumber() + ")=>";
        }

        if (customMsg != null && customMsg.length() > 0) {
            methodName += customMsg;
        }

        Log.w(DTLogConstants.LOG_TAG, getLevelString(logType) + methodName);
    }

    /**
     * Same format as debug, logged at error priority.
     */
    public static void error(String customMsg, int logType) {

        StackTraceElement traceElement[] = ((new Throwable()).getStackTrace());
        String methodName = "";

        if (traceElement.length > 1) {
            methodName = traceElement[1].getClassName() + "::"
                            + traceElement[1].getMethodName() + "(at "
                            + traceElement[1].getLineNumber() + ")=>";
        }

        if (customMsg != null && customMsg.length() > 0) {
            methodName += customMsg;
        }

        Log.e(DTLogConstants.LOG_TAG, getLevelString(logType) + methodName);
    }

    /**
     * Same format as debug, logged at info priority.
     */
    public static void info(String customMsg, int logType) {

        StackTraceElement traceElement[] = ((new Throwable()).getStackTrace());
        String methodName = "";

        if (traceElement.length > 1) {
            methodName = traceElement[1].getClassName() + "::"
                            + traceElement[1].getMethodName() + "(at "
                            + traceElement[1].getLineNumber() + ")=>";
        }

        if (customMsg != null && customMsg.length() > 0) {
            methodName += customMsg;
        }

        Log.i(DTLogConstants.LOG_TAG, getLevelString(logType) + methodName);
    }

    /**
     * Same format as debug, logged at verbose priority.
     */
    public static void verbose(String customMsg, int logType) {

        StackTraceElement traceElement[] = ((new Throwable()).getStackTrace());
        String methodName = "";

        if (traceElement.length > 1) {
            methodName = traceElement[1].getClassName() + "::"
                            + traceElement[1].getMethodName() + "(at "
                            + traceElement[1].getLineNumber() + ")=>";
        }

        if (customMsg != null && customMsg.length() > 0) {
            methodName += customMsg;
        }

        Log.v(DTLogConstants.LOG_TAG, getLevelString(logType) + methodName);
    }

    /**
     * Logs under DTLOG_TIME how long the measured code took; it is called from
     * DTLogManager.endTimeLog, so frame 2 is the code that ended the measurement.
     */
    public static void timeLog(long start, long end) {

        StackTraceElement traceElement[] = ((new Throwable()).getStackTrace());
        String methodName = "";

        if (traceElement.length > 1) {
            methodName = traceElement[2].getClassName() + "::"
                            + traceElement[2].getMethodName() + "(at "
                            + traceElement[2].getLineNumber() + ")=>use ";
        }

        // A start of 1000 and an end of 1250 log "...=>use 250 ms".
        Log.d(DTLogConstants.LOG_TAG_TIME, methodName + String.valueOf(end - start)  + " ms");
    }
    
    public static void memLog(long start, long end) {

        StackTraceElement traceElement[] = ((new Throwable()).getStackTrace());
        String methodName = "";

        if (traceElement.length > 1) {
            methodName = traceElement[2].getClassName() + "::"
                            + traceElement[2].getMethodName() + "(at "
                            + traceElement[2].getLineNumber() + ")=>use ";
        }

        DecimalFormat df = new DecimalFormat();
        df.applyPattern(DTLogConstants.DISTANCE_FORMAT);

        // Start minus end is how far free memory fell: 3,145,728 before and 2,097,152 after logs
        // "1,024.00 kb", and a rise in free memory shows as a negative value.
        Log.d(DTLogConstants.LOG_TAG_MEM, methodName + df.format((start-end) / 1024.0) + " kb");
    }

    /**
     * Only an exact single type value gives a marker; LOG_TYPE_NONE, combined flags or unknown
     * values give an empty string, leaving the line with no marker for a type-filtered export to
     * match.
     */
    private static String getLevelString(int logType) {

        String ret = "";

        switch(logType) {
            case DTLogConstants.LOG_TYPE_VALUE:
                ret = DTLogConstants.LOG_TYPE_VAULE_TEXT;
                break;
            case DTLogConstants.LOG_TYPE_STARTEND:
                ret = DTLogConstants.LOG_TYPE_STARTEND_TEXT;
                break;
            case DTLogConstants.LOG_TYPE_SWITCH:
                ret = DTLogConstants.LOG_TYPE_SWITCH_TEXT;
                break;
            case DTLogConstants.LOG_TYPE_OTHER:
                ret = DTLogConstants.LOG_TYPE_OTHER_TEXT;
                break;
            default:
                break;
        }

        return ret;
    }
}
