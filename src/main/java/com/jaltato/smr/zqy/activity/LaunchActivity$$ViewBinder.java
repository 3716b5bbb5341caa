/*
 * Binds the launch screen's image view and root layout onto LaunchActivity's annotated fields when
 * ButterKnife.bind runs, and clears both fields on unbind.
 */
package com.jaltato.smr.zqy.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.jaltato.smr.zqy.R;

public class LaunchActivity$$ViewBinder<T extends LaunchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not in the inflated layout, so activity_launch must
    // contain both ids; castView then casts to the field's declared type.
    view = finder.findRequiredView(source, R.id.iv_launch, "field 'ivLaunch'");
    target.ivLaunch = finder.castView(view, R.id.iv_launch, "field 'ivLaunch'");
    view = finder.findRequiredView(source, R.id.activity_launch, "field 'activityLaunch'");
    target.activityLaunch = finder.castView(view, R.id.activity_launch, "field 'activityLaunch'");
  }

  /**
   * After unbind the fields are null, so any later access to ivLaunch or activityLaunch would
   * throw.
   */
  @Override public void unbind(T target) {
    target.ivLaunch = null;
    target.activityLaunch = null;
  }
}
