/*
 * Holds a saved search made of an id, a Destination and the list of Route results. copyBookmark
 * builds a copy with a deep-copied Destination and a new list that holds the same Route objects.
 * isEquals decides whether two bookmarks describe the same search. It compares the dates by day,
 * month and year and the two end points by their Yid strings. The id and the routes play no part
 * in that comparison.
 */
package vm.bus.model;

import java.util.ArrayList;
import java.util.List;

public class Bookmark {

	/**
	 * Stays 0 unless it is given through the three-argument constructor or setId.
	 */
	long mId;
	Destination mDestination;
	List<Route> mRoutes;
	
	public Bookmark(Destination mDestination, List<Route> mRoutes) {
		super();

		this.mDestination = mDestination;
		this.mRoutes = mRoutes;
	}
	
	public Bookmark(long id, Destination mDestination, List<Route> mRoutes) {
		super();
		
		mId = id;
		this.mDestination = mDestination;
		this.mRoutes = mRoutes;
	}

	public Bookmark() {}

	public Destination getDestination() {
		return mDestination;
	}

	public void setDestination(Destination destination) {
		mDestination = destination;
	}

	public List<Route> getRoutes() {
		return mRoutes;
	}

	public void setRoutes(List<Route> routes) {
		mRoutes = routes;
	}

	public long getId() {
		return mId;
	}

	public void setId(long id) {
		this.mId = id;
	}
	
	public Bookmark copyBookmark(){
		Destination destination = null; 
		if (mDestination != null) {
			destination = mDestination.copyDestination();
		}
	    List<Route> routes = null;
	    if (mRoutes != null) {
	    	// ArrayList.clone is shallow, so the copy can be reordered or resized on its own while
	    	// its Route objects stay shared with this bookmark.
	    	routes = (ArrayList<Route>) ((ArrayList<Route>)mRoutes).clone();
	    }
		return new Bookmark(mId, destination, routes);
	}
	public boolean isEquals(Bookmark bookmark) {
		return bookmark != null && 
			   compareDate(bookmark.getDestination().getDate()) && 
			   comparePointFrom(bookmark.getDestination().getPointFrom()) && 
			   comparePointTo(bookmark.getDestination().getPointTo());
	}

	/**
	 * The day-of-week field is not compared, so dates with equal day, month and year match even if
	 * their weekday values differ.
	 */
	private boolean compareDate(SelectedDate date) {
		SelectedDate currentDate = mDestination.getDate();
		return currentDate != null && date != null &&
			   date.getDay() == currentDate.getDay() &&
			   date.getMonth() == currentDate.getMonth() &&
			   date.getYear() == currentDate.getYear();
	}

	private boolean comparePointFrom(Point from) {
		Point currentPoint = mDestination.getPointFrom();
		return comparePoint(currentPoint, from);
	}
	private boolean comparePointTo(Point to) {
		Point currentPoint = mDestination.getPointTo();
		return comparePoint(currentPoint, to);
	}
	
	/**
	 * Both points and both Yids must be non-null, so two points with null Yids count as different.
	 */
	private boolean comparePoint(Point currentPoint, Point bookmarkPoint) {
		boolean isEquals = false;
		if (currentPoint != null && bookmarkPoint != null) { 
			String currentYid = currentPoint.getYid();
			String bookmarkYid = bookmarkPoint.getYid();
			if (currentYid != null && bookmarkYid != null &&
				currentYid.equals(bookmarkYid)) {
				isEquals = true;
			}
		}
		
		return isEquals;
	}
}
