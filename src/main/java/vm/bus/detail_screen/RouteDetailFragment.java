/*
 * Shows the details of one selected trip: route number, name and vehicle, departure and arrival
 * dates, times and stations, and the carrier's name and contacts, plus a list of Route items and
 * actual dates. onCreate reads the selected route and destination from the shared
 * CurrentDataStorage singleton. It then restores a presenter from the saved bundle or builds a new
 * one from the carrier code and route id. onCreateView fills the fixed fields from that route.
 * Between onResume and onPause the presenter holds this fragment as its DetailRouteView and can
 * update the screen through setCarrier, setRoute and the progress methods. If no route or
 * destination is stored, the fragment asks the host to open the destination screen instead.
 */
package vm.bus.detail_screen;

import android.app.Activity;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import java.util.List;

import vm.bus.App;
import vm.bus.AppCallbacks;
import vm.bus.R;
import vm.bus.model.Carrier;
import vm.bus.model.Destination;
import vm.bus.model.Route;
import vm.bus.model.RouteWrapper;
import vm.bus.utils.CurrentDataStorage;
import vm.bus.utils.DateTimeFormatter;
import vm.bus.utils.PresenterManager;
import vm.bus.utils.RoutingCallbacks;
import vm.bus.utils.StringHelper;

public class RouteDetailFragment extends Fragment implements View.OnClickListener, DetailRouteView {

    /**
     * Source of the selected route and destination, set in onCreate and cleared in onDetach.
     */
    private AppCallbacks mAppCallbacks;
    /**
     * The host, set in onAttach; it must implement RoutingCallbacks or the cast there throws
     * ClassCastException.
     */
    private RoutingCallbacks mRoutingCallbacks;

    /**
     * Read once in onCreate and used by onCreateView and the presenter's constructor; both must be
     * non-null for the screen to be built.
     */
    private Route mRoute;
    /**
     * Last carrier passed to setCarrier, which may be null.
     */
    private Carrier mCarrier;
    private RouteWrapper mRouteWrapper;
    private Destination mDestination;
    private DetailRoutePresenter mPresenter;
    /**
     * Created in onCreate only when a route and destination exist, attached to the recycler in
     * onCreateView and filled by setRoute.
     */
    private RouteAdapter mRouteAdapter;


    /**
     * Returned by ButterKnife.bind in onCreateView; unbinding it in onDestroyView sets every bound
     * view field below back to null.
     */
    private Unbinder mUnbinder;

    /**
     * All bound views are null before onCreateView and after onDestroyView, so code reached from
     * the presenter must not assume they exist.
     */
    @BindView(R.id.iv_back) ImageView mivBack;
    @BindView(R.id.tv_destination) TextView mtvDestination;
    @BindView(R.id.tv_time) TextView mtvTime;
    @BindView(R.id.tv_carrier_name) TextView mtvCarrierName;
    @BindView(R.id.tv_number) TextView mtvNumber;
    @BindView(R.id.tv_name) TextView mtvName;
    @BindView(R.id.tv_vehicle) TextView mtvVehicle;
    @BindView(R.id.ll_carrier) View mviewCarrier;
    @BindView(R.id.ll_carrier_url) View mviewCarrierUrl;
    @BindView(R.id.ll_carrier_phone) View mviewCarrierPhone;
    @BindView(R.id.ll_carrier_email) View mviewCarrierMail;
    @BindView(R.id.tv_carrier_url) TextView mtvCarrierUrl;
    @BindView(R.id.tv_carrier_phone) TextView mtvCarrierPhone;
    @BindView(R.id.tv_carrier_email) TextView mtvCarrierMail;
    @BindView(R.id.tv_from_date) TextView mtvFromDate;
    @BindView(R.id.tv_from_hours) TextView mtvFromHours;
    @BindView(R.id.tv_from_station) TextView mtvFromStation;
    @BindView(R.id.tv_to_date) TextView mtvToDate;
    @BindView(R.id.tv_to_hours) TextView mtvToHours;
    @BindView(R.id.tv_to_station) TextView mtvToStation;
    @BindView(R.id.recycler) RecyclerView mRecyclerView;
    @BindView(R.id.progress_carrier) ProgressBar mProgressCarrier;
    @BindView(R.id.progress_route) ProgressBar mProgressRoute;
    @BindView(R.id.ll_carrier_contacts) View mviewCarrierContacts;
    @BindView(R.id.tv_carrier_info) TextView mtvCarrierInfo;
    @BindView(R.id.detail_route) View mviewRoute;
    @BindView(R.id.ll_dates) View mviewDates;
    @BindView(R.id.tv_dates) TextView mtvDates;



    @Override
    public void onClick(View v) {
        // onCreateView registers this listener only on the back arrow and the URL, phone and email
        // rows, so other ids fall through to default.
        switch (v.getId()) {
            case R.id.iv_back:
                getActivity().onBackPressed();
                break;

            case R.id.ll_carrier_url:
                openUrl();
                break;

            case R.id.ll_carrier_phone:
                openPhone();
                break;

            case R.id.ll_carrier_email:
                openMail();
                break;

            default:
                break;
        }
    }

    @Override
    public void setCarrier(Carrier carrier) {
        // The carrier is stored even when null; a null carrier leaves the contact rows exactly as
        // they were.
        mCarrier = carrier;
        if (mCarrier != null) {
            String url, phone, mail, info;
            url = mCarrier.getUrl();
            phone = mCarrier.getPhone();
            mail = mCarrier.getMail();
            info = mCarrier.getContacts();

            // Contact rows start hidden, because onCreateView passes empty strings, so this call
            // is what reveals the rows that have data.
            checkCarrierContacts(url, phone, mail, info);
        }

    }

    @Override
    public void setRoute(RouteWrapper route) {
        // With a null wrapper the route list is hidden, but the dates row keeps whatever
        // visibility it already had.
        if (route != null) {
            mRouteWrapper = route;
            List<Route> routes = route.getRoutes();
            // An empty list hides the route block rather than showing an empty recycler.
            if (routes != null && routes.size() > 0) {
                mRouteAdapter.setRoutes(routes);
                mviewRoute.setVisibility(View.VISIBLE);
            } else {
                mviewRoute.setVisibility(View.GONE);
            }

            String dates = route.getActualDates();
            if (StringHelper.notNullAndEmpty(dates)) {
                mtvDates.setText(dates);
                mviewDates.setVisibility(View.VISIBLE);
            } else {
                mviewDates.setVisibility(View.GONE);
            }
        } else {
            mviewRoute.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideRouteProgress() {
        // The null check makes calls that arrive after onDestroyView, when the bindings are
        // cleared, do nothing.
        if (mProgressRoute != null) {
            mProgressRoute.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRouteProgress() {
        if (mProgressRoute != null) {
            mProgressRoute.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideCarrierProgress() {
        if (mProgressCarrier != null) {
            mProgressCarrier.setVisibility(View.GONE);
        }
    }

    @Override
    public void showCarrierProgress() {
        if (mProgressCarrier != null) {
            mProgressCarrier.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records a screen view under the name "Detail" each time the fragment is created,
        // including after recreation.
        App.getInstance().trackScreenView("Detail");
        mAppCallbacks = CurrentDataStorage.getInstance();
        mRoute = mAppCallbacks.getRoute();
        mDestination = mAppCallbacks.getDestination();
        // Without a route or destination the fragment builds neither adapter nor presenter, and
        // asks the host to reopen the destination screen with null arguments.
        if (mRoute == null || mDestination == null) {
            mRoutingCallbacks.openDestination(null, null);
        } else {
            mRouteAdapter = new RouteAdapter();

            // Reuses the presenter saved in onSaveInstanceState, so data it already loaded is kept
            // across recreation; the cast assumes the stored presenter is a DetailRoutePresenter.
            mPresenter = (DetailRoutePresenter) PresenterManager.getInstance().restorePresenter(savedInstanceState);
            if (mPresenter == null) {
                Carrier carrier = mRoute.getRouteInfo().getCarrier();
                // A route with no carrier gives the presenter an empty carrier code instead of
                // null.
                String carrierCode = "";
                if (carrier != null) {
                    carrierCode = carrier.getCarrierCode();
                }
                mPresenter = new DetailRoutePresenter(carrierCode, mRoute.getRouteInfo().getRouteId());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_route_detail, container, false);
        // Pushes the content below the status bar by the height computed in getLayoutPaddingTop.
        rootView.setPadding(0, getLayoutPaddingTop(), 0, 0);
        mUnbinder = ButterKnife.bind(this, rootView);
        // Same missing-data guard as in onCreate; if mAppCallbacks is already null, the fragment
        // instead goes back through the activity.
        if (mRoute == null || mDestination == null) {
            if (mAppCallbacks != null) {
                mRoutingCallbacks.openDestination(null, null);
            } else {
                getActivity().onBackPressed();
            }
        } else {
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.setAdapter(mRouteAdapter);

            // For a trip from A to B the header reads "A - B".
            String destination = mDestination.getPointFrom().getName() + " - " + mDestination.getPointTo().getName();
            String carrierName = "";
            Carrier carrier = mRoute.getRouteInfo().getCarrier();
            if (carrier != null) {
                carrierName = carrier.getCarrierTitle();
            }
            String number = mRoute.getRouteInfo().getNumber();
            String name = mRoute.getRouteInfo().getRouteName();
            String vehicle = mRoute.getRouteInfo().getVehicle();
            // The contact strings stay empty here, so checkState hides every contact row until
            // setCarrier supplies real values.
            String carrierUrl = "";
            String carrierPhone = "";
            String carrierMail = "";
            String carrierInfo = "";
            // Date and time strings come from DateTimeFormatter applied to the same departure and
            // arrival values, one call for the date part and one for the hours.
            String fromDate = DateTimeFormatter.formatRouteDate(mRoute.getDepartureDate());
            String fromHours = DateTimeFormatter.getHours(mRoute.getDepartureDate());
            String fromStation = mRoute.getStationFrom().getName();
            String toDate = DateTimeFormatter.formatRouteDate(mRoute.getArrivalDate());
            String toHours = DateTimeFormatter.getHours(mRoute.getArrivalDate());
            String toStation = mRoute.getStationTo().getName();

            // Visibility is decided before the texts are set; fields whose value is null or empty
            // are hidden.
            checkState(destination, carrierName, number, name, vehicle, carrierUrl, carrierPhone, carrierMail, carrierInfo);

            mtvDestination.setText(destination);
            mtvTime.setText(DateTimeFormatter.getDuration(mRoute.getRouteDuration()));
            mtvCarrierName.setText(carrierName);
            mtvNumber.setText(number);
            mtvName.setText(name);
            mtvVehicle.setText(vehicle);
            mtvFromDate.setText(fromDate);
            mtvFromHours.setText(fromHours);
            mtvFromStation.setText(fromStation);
            mtvToDate.setText(toDate);
            mtvToHours.setText(toHours);
            mtvToStation.setText(toStation);

            // The row views, not their inner TextViews, receive the clicks, while the click
            // handlers read the text from the TextViews.
            mivBack.setOnClickListener(this);
            mviewCarrierMail.setOnClickListener(this);
            mviewCarrierPhone.setOnClickListener(this);
            mviewCarrierUrl.setOnClickListener(this);
        }
        return rootView;
    }

    private void openMail() {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email; the address is
        // read back from the row's text.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { mtvCarrierMail.getText().toString() });
        try {
            // If no app can take the intent, the exception is caught and a long toast is shown
            // instead of crashing.
            startActivity(Intent.createChooser(emailIntent, "Отправить письмо..."));
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "Нет почтовых приложений", Toast.LENGTH_LONG).show();
        }
    }

    private void openUrl() {
        // The URL text is parsed as is, so a value without a scheme gives a Uri with no scheme.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mtvCarrierUrl.getText().toString()));
        try {
            startActivity(Intent.createChooser(intent, "Открыть ссылку..."));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "Браузер не обнаружен", Toast.LENGTH_LONG).show();
        }
    }

    private void openPhone() {
        // The dialer is only opened with the number filled in, never called directly; for the text
        // 123 the Uri is tel:123.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mtvCarrierPhone.getText().toString()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "Ошибка", Toast.LENGTH_LONG).show();
        }
    }

    // Hides every field that has no value to show
    private void checkState(String destination, String carrierName, String number, String name, String vehicle, String carrierUrl, String carrierPhone, String carrierMail, String carrierInfo) {
        // Each check only hides; a field hidden here is never shown again by this method.
        if (!StringHelper.notNullAndEmpty(destination)) {
            mtvDestination.setVisibility(View.GONE);
        }

        if (!StringHelper.notNullAndEmpty(carrierName)) {
            mtvCarrierName.setVisibility(View.GONE);
        }

        if (!StringHelper.notNullAndEmpty(name)) {
            mtvName.setVisibility(View.GONE);
        }

        if (!StringHelper.notNullAndEmpty(vehicle)) {
            mtvVehicle.setVisibility(View.GONE);
        }

        // Called with the empty strings from onCreateView, so all four contact views end up GONE
        // at this point.
        checkCarrierContacts(carrierUrl, carrierPhone, carrierMail, carrierInfo);

        if (!StringHelper.notNullAndEmpty(number)) {
            mtvNumber.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike checkState, each row is both shown and hidden here, so repeated setCarrier calls
     * track the latest carrier.
     */
    private void checkCarrierContacts(String carrierUrl, String carrierPhone, String carrierMail, String carrierInfo) {
        if (!StringHelper.notNullAndEmpty(carrierUrl)) {
            mviewCarrierUrl.setVisibility(View.GONE);
        } else {
            mtvCarrierUrl.setText(carrierUrl);
            mviewCarrierUrl.setVisibility(View.VISIBLE);
        }

        if (!StringHelper.notNullAndEmpty(carrierPhone)) {
            mviewCarrierPhone.setVisibility(View.GONE);
        } else {
            mtvCarrierPhone.setText(carrierPhone);
            mviewCarrierPhone.setVisibility(View.VISIBLE);
        }

        if (!StringHelper.notNullAndEmpty(carrierMail)) {
            mviewCarrierMail.setVisibility(View.GONE);
        } else {
            mtvCarrierMail.setText(carrierMail);
            mviewCarrierMail.setVisibility(View.VISIBLE);
        }

        if (!StringHelper.notNullAndEmpty(carrierInfo)) {
            mviewCarrierContacts.setVisibility(View.GONE);
        } else {
            // The free-text contact info is rendered as HTML, so its markup shows as formatting,
            // not as raw tags.
            mtvCarrierInfo.setText(Html.fromHtml(carrierInfo));
            mviewCarrierContacts.setVisibility(View.VISIBLE);
        }
    }


    protected int getLayoutPaddingTop() {
        // With a 72 px status bar the top padding is 77 px; the extra 5 is in raw pixels, not dp.
        return getStatusBarHeight() + 5;
    }

    // Reads the system status bar height, 0 if the resource is missing
    private int getStatusBarHeight() {
        int result = 0;
        // getIdentifier returns 0 when the platform has no such dimen, which keeps the result at
        // 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter exists only when onCreate found route data, hence the null check here and
        // in onPause.
        if (mPresenter != null) {
            mPresenter.bindView(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mPresenter != null) {
            mPresenter.unbindView();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the presenter so that onCreate can restore it after recreation; mPresenter is
        // passed even when it is null.
        PresenterManager.getInstance().savePresenter(mPresenter, outState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads store the host in the same field, so whichever of them the
        // platform calls leaves the same callbacks.
        mRoutingCallbacks = (RoutingCallbacks) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Only the data source is cleared; mRoutingCallbacks still points to the old host after
        // detach.
        mAppCallbacks = null;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mRoutingCallbacks = (RoutingCallbacks) activity;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears every bound view field; onCreateView must run again before any of them can be
        // used.
        mUnbinder.unbind();
    }
}
