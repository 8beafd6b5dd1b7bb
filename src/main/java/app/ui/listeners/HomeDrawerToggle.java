package app.ui.listeners;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.normerio.audiomanagerplus.activities.HomeActivity;

// HomeDrawerToggle — 홈 드로어 토글
// 드로어 슬라이드 중 컨텐츠 영역을 드로어 너비만큼 가로로 이동
public class HomeDrawerToggle extends ActionBarDrawerToggle {

    public final HomeActivity homeActivity; // 컨텐츠 레이아웃 업데이트 대상

    public HomeDrawerToggle(HomeActivity activity, Activity ctx, DrawerLayout drawer,
                            Toolbar toolbar, int openRes, int closeRes) {
        super(ctx, drawer, toolbar, openRes, closeRes);
        this.homeActivity = activity;
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        // The super call keeps the toolbar toggle icon animating with the slide.
        super.onDrawerSlide(drawerView, slideOffset);
        // 컨텐츠 섹션 위치를 드로어 슬라이드만큼 가로 이동
        this.homeActivity.contentLayout.setTranslationX(
                slideOffset * homeActivity.navigationView.getWidth());
        // Raising the drawer keeps it drawn above the shifted content.
        homeActivity.drawerLayout.bringChildToFront(
                homeActivity.navigationView);
        // Layout is requested on every slide frame because the child order was just changed.
        homeActivity.drawerLayout.requestLayout();
    }

    @Override
    public void onDrawerOpened(View view) { // 드로어 열림
        super.onDrawerOpened(view);
    }

    @Override
    public void onDrawerClosed(View view) { // 드로어 닫힘
        super.onDrawerClosed(view);
    }
}
