package app.document.view;

import android.content.Context;

import com.github.barteksc.pdfviewer.PDFView;

import app.session.Navigator;
import d.h.a.a.i.a_2;

public class PdfLinkHandler extends a_2 {

    public PDFView pdfView;
    public Context context;

    public PdfLinkHandler(Context context, PDFView pdfView) {
        super(pdfView);
        this.pdfView = pdfView;
        this.context = context;
    }

    @Override
    public void a(d.h.a.a.k.a_2 link) {
        String urlIf = link.a.getUri();
        Integer pageIf = link.a.getDestPageIdx();
        // A non-empty URI wins over a page index. The page jump is used only when there is no URI.
        if (urlIf != null && !urlIf.isEmpty()) {
            Navigator.openUrl(this.context, urlIf);
        } else if (pageIf != null) {
            int page = pageIf;
            pdfView.c(page);
        }
    }
}
