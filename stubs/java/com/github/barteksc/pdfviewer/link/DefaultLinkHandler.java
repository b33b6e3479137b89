// Stand-in for AndroidPdfViewer's DefaultLinkHandler (the library is not served here): a link with
// a page destination moves the view to that page. Opening URIs is left to subclasses (the app's
// handler overrides handleLinkEvent).
package com.github.barteksc.pdfviewer.link;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.model.LinkTapEvent;

public class DefaultLinkHandler implements LinkHandler {
    private final PDFView pdfView;

    public DefaultLinkHandler(PDFView pdfView) {
        this.pdfView = pdfView;
    }

    @Override
    public void handleLinkEvent(LinkTapEvent event) {
        // A link's URI is ignored here, while the library's handler opens it in a browser.
        Integer page = event.getLink().getDestPageIdx();
        if (page != null) {
            pdfView.jumpTo(page);
        }
    }
}
