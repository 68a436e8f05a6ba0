/*
 * Opens PDF files by handing the shared base viewer a decode service that wraps a PdfContext in a
 * DecodeServiceBase.
 */
package cn.com.talvilor.android.lib.pdf.pdfdroid;

import cn.com.talvilor.android.lib.codec.DecodeService;
import cn.com.talvilor.android.lib.codec.DecodeServiceBase;
import cn.com.talvilor.android.lib.codec.pdf.PdfContext;
import cn.com.talvilor.android.lib.pdf.BaseViewerActivity;

/**
 * PdfViewerActivity for pdf file
 */
public class PdfViewerActivity extends BaseViewerActivity {
	
	protected DecodeService createDecodeService() {
        return new DecodeServiceBase(new PdfContext());
	}
}
