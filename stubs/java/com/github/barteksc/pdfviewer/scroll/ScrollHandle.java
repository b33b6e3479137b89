// Stand-in for AndroidPdfViewer's scroll handle type (the library is not served here); the app only
// passes null for it.
package com.github.barteksc.pdfviewer.scroll;

public interface ScrollHandle {
}
