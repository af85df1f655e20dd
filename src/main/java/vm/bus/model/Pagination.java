package vm.bus.model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a timetable reply's "pagination": this page's number and how many pages there are.
 */
public class Pagination {

	@SerializedName("page")
	int mPage;
	@SerializedName("page_count")
	int mPageCount;

	public int getPage() {
		return mPage;
	}

	public int getPageCount() {
		return mPageCount;
	}
}
