/*
 * Orders Folders by ascending getPriority using the difference cast to int; a non-Folder argument
 * throws ClassCastException.
 */
package app.ui.adapters;

import app.model2.Folder;

import java.util.Comparator;

public class MediaDateComparator implements Comparator {
        public MediaDateComparator(FolderAdapter adapter) {
        }

        @Override
        public int compare(Object a, Object b) {
            return (int) (((Folder) a).getPriority() - ((Folder) b).getPriority());
        }
    }
