/*
 * Handles taps on links in a PDFView. A non-empty URI opens through Navigator.openUrl; otherwise a
 * destination page index moves the viewer to that page. A link with neither does nothing.
 */
package app.document.view;

import com.github.barteksc.pdfviewer.model.LinkTapEvent;
import com.github.barteksc.pdfviewer.link.DefaultLinkHandler;
import android.content.Context;

import com.github.barteksc.pdfviewer.PDFView;

import app.session.Navigator;

public class PdfLinkHandler extends DefaultLinkHandler {

    public PDFView pdfView;
    public Context context;

    public PdfLinkHandler(Context context, PDFView pdfView) {
        super(pdfView);
        this.pdfView = pdfView;
        this.context = context;
    }

    @Override
    public void handleLinkEvent(LinkTapEvent link) {
        String urlIf = link.getLink().getUri();
        Integer pageIf = link.getLink().getDestPageIdx();
        // The URI takes precedence, so a link carrying both a URI and a page opens the URL and
        // never jumps.
        if (urlIf != null && !urlIf.isEmpty()) {
            Navigator.openUrl(this.context, urlIf);
        } else if (pageIf != null) {
            int page = pageIf;
            pdfView.jumpTo(page);
        }
    }
}
