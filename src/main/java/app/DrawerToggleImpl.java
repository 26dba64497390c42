package app;

import android.app.Activity;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

/**
 * The drawer toggle of a DrawerMenuActivity: the hamburger in its toolbar, which opens and closes
 * the drawer.
 */
public class DrawerToggleImpl extends ActionBarDrawerToggle {

    public final DrawerMenuActivity menuActivity;

    public DrawerToggleImpl(DrawerMenuActivity menuActivity, Activity activity, DrawerLayout drawerLayout,
                            Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.menuActivity = menuActivity;
    }
}
