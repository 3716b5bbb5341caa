/*
 * Assigns the main screen's refresh container and root layout to MainActivity's fields on bind and
 * nulls them on unbind; both ids must exist in activity_main, or findRequiredView fails.
 */
package com.jaltato.smr.zqy.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.jaltato.smr.zqy.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // swipeContainer has to be set here before initUI adds the web view to it.
    view = finder.findRequiredView(source, R.id.swipe_container, "field 'swipeContainer'");
    target.swipeContainer = finder.castView(view, R.id.swipe_container, "field 'swipeContainer'");
    view = finder.findRequiredView(source, R.id.activity_main, "field 'activityMain'");
    target.activityMain = finder.castView(view, R.id.activity_main, "field 'activityMain'");
  }

  @Override public void unbind(T target) {
    target.swipeContainer = null;
    target.activityMain = null;
  }
}
