/*
 * Extends ActionBarDrawerToggle so the home content slides along with the navigation drawer. Each
 * override calls super first, so the toggle's own icon animation and open or closed state work
 * unchanged. The opened and closed callbacks add nothing beyond super.
 */
package app.ui.listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.normerio.audiomanagerplus.activities.HomeActivity;

/** Home's drawer toggle: while the drawer slides, the content moves sideways with it. */
public class HomeDrawerToggle extends ActionBarDrawerToggle {

    public final HomeActivity homeActivity;

    public HomeDrawerToggle(HomeActivity activity, Activity ctx, DrawerLayout drawer,
                            Toolbar toolbar, int openRes, int closeRes) {
        // openRes and closeRes are the string resources the toggle uses as accessibility
        // descriptions for opening and closing.
        super(ctx, drawer, toolbar, openRes, closeRes);
        this.homeActivity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // slideOffset runs from 0 when closed to 1 when fully open; with a navigationView 300 px
        // wide, an offset of 0.5 shifts the content by 150 px.
        super.onDrawerSlide(drawerView, slideOffset);
        // The content moves sideways by the part of the drawer's width slid in.
        this.homeActivity.contentLayout.setTranslationX(
                slideOffset * homeActivity.navigationView.getWidth());
        // Moving the drawer to the end of the child order makes it draw above the translated
        // content; requestLayout follows so the new order takes effect, which older platform
        // versions need after bringChildToFront.
        homeActivity.drawerLayout.bringChildToFront(
                homeActivity.navigationView);
        homeActivity.drawerLayout.requestLayout();
    }

    @Override
    public void onDrawerOpened(View view) {
        super.onDrawerOpened(view);
    }

    @Override
    public void onDrawerClosed(View view) {
        super.onDrawerClosed(view);
    }
}
