/*
 * Home screen activity that shows the user's total points and routes to the other screens. On
 * creation it wires its buttons and drawer menu, sends the Firebase device token to the server
 * when one exists, and fetches the points. The fetched points are stored on the shared Framework
 * instance and the total is written into the homeTotalPoints button. The points buttons fetch
 * again before opening ExchangePointsActivity or PointsActivity, chosen by the salon's setting;
 * the refreshPoints flag set on the exchange path makes onResume fetch once more on return. Back
 * and the drawer's logout entry both go through a confirmation dialog that clears the user and the
 * saved credentials.
 */
package com.lorvabex.barrelassecrets.controller;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.lorvabex.barrelassecrets.R;
import com.lorvabex.barrelassecrets.model.framework.Framework;
import com.lorvabex.barrelassecrets.model.framework.interfaces.Interfaces;
import com.lorvabex.barrelassecrets.model.helper.Helper;
import com.lorvabex.barrelassecrets.model.helper.Static;
import com.lorvabex.barrelassecrets.model.objects.Points;
import com.lorvabex.barrelassecrets.model.objects.Salon;

import java.util.ArrayList;
import java.util.Locale;

public class Home extends BaseActivity implements NavigationDrawerFragment.NavigationDrawerCallbacks {

    /**
     * Drawer fragment from the layout; its menuItems list is indexed by the position passed to
     * onNavigationDrawerItemSelected.
     */
    private NavigationDrawerFragment mNavigationDrawerFragment;
    private DrawerLayout drawerLayout;
    /**
     * Set just before opening ExchangePointsActivity and cleared in onResume, so the total is
     * re-fetched once when the user comes back from that screen.
     */
    private Boolean refreshPoints;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must be assigned here: it is a boxed Boolean that onResume unboxes, and onResume runs
        // right after onCreate, so a null would throw there.
        refreshPoints = false;

        mNavigationDrawerFragment = (NavigationDrawerFragment) getFragmentManager().findFragmentById(R.id.navigation_drawer);
        mNavigationDrawerFragment.setUp(R.id.navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        Button faceButton = (Button) findViewById(R.id.homeFacebookButtonBottom);
        faceButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                faceBookAction();
            }
        });

        Button pointsButton = (Button) findViewById(R.id.homeOtherPointsButton);
        pointsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonAction();
            }
        });

        // This Button is also the total-points display (Button extends TextView); the points
        // callbacks look it up by the same id and cast it to TextView to write the total.
        Button totalPointsButton = (Button) findViewById(R.id.homeTotalPoints);
        totalPointsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                buttonAction();
            }
        });

        Button homeMarcationButton = (Button) findViewById(R.id.homeMarcationButton);
        homeMarcationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                marcationAction();
            }
        });

        ImageView menu = (ImageView) findViewById(R.id.homeMenu);
        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(Gravity.START);
            }
        });

        // Offline, both the token registration and the points load are skipped and only the error
        // message shows.
        if (!Helper.hasInternetConnection(this)) {
            errorMessage(Static.noInternet);
        } else {
            try {
                // A null token skips registration. Any exception here is caught and logged, so a
                // token failure never stops the points request below.
                String token = FirebaseInstanceId.getInstance().getToken();
                if (token != null) {
                    Framework.instance().sendToken(token, new Interfaces.GeneralCallback() {
                        @Override
                        public void callback(Boolean success, String message) {
                            // Logs on every reply, whether or not the server reported success.
                            Log.d("App", "Registered device");
                        }
                    });
                }
            } catch (Exception ignored) {
                Log.e(Static.TAG, "Error getting token");
            }

            showLoading();
            // The loading indicator stops on any outcome; a null points object with a null message
            // shows nothing at all.
            Framework.instance().getUserPoints(new Interfaces.PointsCallback() {
                @Override
                public void callback(Boolean success, String message, Points points) {
                    stopLoading();
                    if (points != null) {
                        Framework.instance().setPoints(points);

                        TextView totalPointsTv = (TextView) findViewById(R.id.homeTotalPoints);
                        // Example: a total of 120 renders as "120" on one line and "pts" on the
                        // next, in the device locale's digits.
                        totalPointsTv.setText(String.format(Locale.getDefault(), "%d\npts", points.getTotalPoints()));

                    } else if (message != null) errorMessage(message);
                }
            });
        }
    }

    /**
     * Shared handler of both points buttons. It does nothing in no-login mode. Otherwise it
     * fetches the points again instead of using the stored ones, updates the total, then picks the
     * screen from the current salon's isTradePointsByBalance flag: true opens
     * ExchangePointsActivity and arms refreshPoints, false opens PointsActivity.
     */
    private void buttonAction() {
        if (!Framework.instance().isUseWithoutLogin()) {
            if (!Helper.hasInternetConnection(this)) {
                errorMessage(Static.noInternet);
            } else {
                showLoading();
                Framework.instance().getUserPoints(new Interfaces.PointsCallback() {
                    @Override
                    public void callback(Boolean success, String message, Points points) {
                        stopLoading();
                        if (points != null) {
                            Framework.instance().setPoints(points);

                            TextView totalPointsTv = (TextView) findViewById(R.id.homeTotalPoints);
                            totalPointsTv.setText(String.format(Locale.getDefault(), "%d\npts", points.getTotalPoints()));

                            if (Framework.instance().getSalon().isTradePointsByBalance()) {
                                // Set before startActivity so the onResume that follows the return
                                // from the exchange screen re-fetches the total.
                                refreshPoints = true;
                                startActivity(new Intent(Home.this, ExchangePointsActivity.class));
                            } else {
                                startActivity(new Intent(Home.this, PointsActivity.class));
                            }
                        } else if (message != null) errorMessage(message);
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back never simply leaves this screen; it always asks whether to log out.
        logout();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (refreshPoints) {
            // Cleared before the request, so the fetch happens once per return even if it fails or
            // the device is offline. No loading indicator is shown here, unlike the other two
            // fetches.
            refreshPoints = false;

            if (!Helper.hasInternetConnection(this)) {
                errorMessage(Static.noInternet);
            } else {
                Framework.instance().getUserPoints(new Interfaces.PointsCallback() {
                    @Override
                    public void callback(Boolean success, String message, Points points) {
                        if (points != null) {
                            Framework.instance().setPoints(points);

                            TextView totalPointsTv = (TextView) findViewById(R.id.homeTotalPoints);
                            totalPointsTv.setText(String.format(Locale.getDefault(), "%d\npts", points.getTotalPoints()));
                        } else if (message != null) errorMessage(message);
                    }
                });
            }
        }
    }

    @Override
    public void onNavigationDrawerItemSelected(int position) {
        // The entry's text is matched case-insensitively against the MenuOptions names; an entry
        // that matches none is ignored.
        String option = mNavigationDrawerFragment.menuItems.get(position);

        if (option.equalsIgnoreCase(Static.MenuOptions.PROFILE.toString())) {
            startActivity(new Intent(this, MyProfile.class));
        } else if (option.equalsIgnoreCase(Static.MenuOptions.CAMPAIGNS.toString())) {
            startActivity(new Intent(this, Campaigns.class));
        } else if (option.equalsIgnoreCase(Static.MenuOptions.NEWS.toString())) {
            startActivity(new Intent(this, News.class));
        } else if (option.equalsIgnoreCase(Static.MenuOptions.NOTIFICATIONS.toString())) {
            startActivity(new Intent(this, Notifications.class));
        } else if (option.equalsIgnoreCase(Static.MenuOptions.APPOINTMENT.toString())) {
            startActivity(new Intent(this, AppointmentActivity.class));
        } else if (option.equalsIgnoreCase(Static.MenuOptions.ABOUT.toString())) {
            startActivity(new Intent(this, About.class));
        } else if (option.equalsIgnoreCase(Static.MenuOptions.LOGOUT.toString())) {
            logout();
        } else if (option.equalsIgnoreCase(Static.MenuOptions.FIDELIZATION.toString())) {
            startActivity(new Intent(this, Loyalty.class));
        } else if (option.equalsIgnoreCase(Static.MenuOptions.LOYALTY.toString())) {
            startActivity(new Intent(this, LoyaltyCuponsActivity.class));
        }
    }

    /**
     * Loads the group's salons. With exactly one, that salon is stored as Framework's markingSalon
     * and MarkingOptions opens directly; with zero or several, Marcation opens instead. A failed
     * call and a null list show the same error text.
     */
    private void marcationAction() {
        if (!Helper.hasInternetConnection(this)) {
            errorMessage(Static.noInternet);
        } else {
            showLoading();

            Framework.instance().getGroupSalons(new Interfaces.GroupSalonsInterface() {
                @Override
                public void callback(Boolean success, ArrayList<Salon> result) {

                    stopLoading();
                    if (!success) {
                        errorMessage("Ocorreu um erro ao carregar os dados");
                    } else if (result == null) {
                        errorMessage("Ocorreu um erro ao carregar os dados");
                    } else {
                        // Example: a list of one salon skips Marcation, while an empty list still
                        // goes to Marcation.
                        if (result.size() == 1) {
                            Framework.instance().markingSalon = result.get(0);
                            startActivity(new Intent(Home.this, MarkingOptions.class));
                        } else {
                            startActivity(new Intent(Home.this, Marcation.class));
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the logout confirmation. "Sim" clears the Framework user and the stored credentials,
     * then finishes this activity; "Não" only closes the dialog. The dialog is cancelable, so back
     * also dismisses it without logging out.
     */
    private void logout() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Terminar sessão");
        builder.setMessage("Tem a certeza que pretende terminar sessão?");
        builder.setCancelable(true);
        builder.setPositiveButton("Sim", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                Framework.instance().setUser(null);
                // Clearing the stored credentials matters because Login signs in automatically
                // whenever it finds saved ones.
                Helper.removeCredentials(Home.this);
                finish();
            }
        });
        builder.setNegativeButton("Não", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
