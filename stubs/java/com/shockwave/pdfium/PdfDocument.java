// Stand-in for PdfiumAndroid's PdfDocument (com.github.barteksc:pdfium-android, the renderer behind
// AndroidPdfViewer, not served here). Only the nested Link type the app reads.
package com.shockwave.pdfium;

import android.graphics.RectF;

public class PdfDocument {
    public static class Link {
        private final RectF bounds;
        private final Integer destPageIdx;
        private final String uri;

        public Link(RectF bounds, Integer destPageIdx, String uri) {
            this.bounds = bounds;
            this.destPageIdx = destPageIdx;
            this.uri = uri;
        }

        public RectF getBounds() {
            return bounds;
        }

        public Integer getDestPageIdx() {
            return destPageIdx;
        }

        public String getUri() {
            return uri;
        }
    }
}
