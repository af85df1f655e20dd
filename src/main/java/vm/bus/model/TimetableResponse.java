/*
 * Holds one page of timetable results from JSON: the routes under the key threads and the paging
 * data under pagination. Gson or the constructor sets both fields.
 */
package vm.bus.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TimetableResponse {
	
	@SerializedName("pagination")
	Pagination mPagination;
	@SerializedName("threads")
	List<Route> mRoutes;

	public TimetableResponse(Pagination pagination, List<Route> routes) {
		super();
		this.mPagination = pagination;
		this.mRoutes = routes;
	}

	public Pagination getPagination() {
		return mPagination;
	}

	public void setPagination(Pagination pagination) {
		this.mPagination = pagination;
	}

	public List<Route> getRoutes() {
		return mRoutes;
	}

	public void setRoutes(List<Route> routes) {
		this.mRoutes = routes;
	}
	
}
