// Written as Android's view binding generates it for res/layout/page_view.xml.
package com.zenmebex.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenmebex.android.R;

/**
 * Binds the page_view layout, whose root is itself the WebView with id page_body, so one view
 * serves as both root and field.
 */
public final class PageViewBinding implements ViewBinding {
  @NonNull
  private final WebView rootView;

  @NonNull
  public final WebView pageBody;

  private PageViewBinding(@NonNull WebView rootView, @NonNull WebView pageBody) {
    this.rootView = rootView;
    this.pageBody = pageBody;
  }

  @Override
  @NonNull
  public WebView getRoot() {
    return rootView;
  }

  @NonNull
  public static PageViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached and adds the view itself when asked, so the returned root is the
    // inflated WebView rather than the parent.
    View root = inflater.inflate(R.layout.page_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PageViewBinding bind(@NonNull View rootView) {
    // Checked despite @NonNull, because Java callers can still pass null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException when the view given is not a WebView.
    WebView pageBody = (WebView) rootView;
    return new PageViewBinding((WebView) rootView, pageBody);
  }
}
