package vm.bus.bookmark;

import java.util.List;

import vm.bus.model.Bookmark;

public interface BookmarksView {

    void setData(List<Bookmark> bookmarks);

    /**
     * Called after a background delete with the bookmark it removed.
     */
    void hideBookmarkProgress(Bookmark bookmark);

}
