/*
 * Shows one page's HTML body in a WebView. onCreate takes the feature id from the launching intent
 * when the constructor left it at 0, then builds the view, sets up the WebView and starts a
 * loader. onCreateLoader queries the active gathering's pages for rows with that feature id.
 * onLoadFinished renders the first row's body and records a tracking view. WebView history is
 * saved and restored along with the activity's own state.
 */
package com.zenmebex.android.activities;

import android.database.Cursor;
import android.os.Bundle;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.zenmebex.android.data.providers.PageProvider;
import com.zenmebex.android.databinding.PageViewBinding;
import com.zenmebex.android.util.WebViews;

import java.util.Locale;

public class PageActivity extends FeatureActivity implements LoaderManager.LoaderCallbacks<Cursor> {

    private PageViewBinding binding;

    public PageActivity() {
        // The 0 passed here is what lets onCreate fill featureId from the "feature_id" intent
        // extra.
        super(0, "pages", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This runs before super.onCreate, so superclass setup already sees the intent's value. If
        // the extra is missing, featureId stays 0.
        if (featureId == 0) {
            featureId = getIntent().getLongExtra("feature_id", 0);
        }
        super.onCreate(savedInstanceState);
        binding = PageViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setTitle(getFeature().getLabel());
        WebViews.setupWebView(this, binding.pageBody);
        // initLoader reuses a loader with the same id after a configuration change instead of
        // querying again. The extras are passed as args, but onCreateLoader reads featureId
        // instead.
        getLoaderManagerInstance().initLoader(generateLoaderId(), getIntent().getExtras(), this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // saveState writes the WebView's back/forward history into the same bundle as the activity
        // state.
        binding.pageBody.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        binding.pageBody.restoreState(savedInstanceState);
    }

    @Override
    String getTrackingScreen() {
        return String.format("%s/show", featureType);
    }

    @Override
    String getTrackingTitle() {
        return String.format("%s", getTitle());
    }

    @Override
    String getTrackingPath() {
        // Locale.US keeps the %d digits ASCII on any device locale. For example, gathering 5 and
        // feature 12 give "/apps/2700/gatherings/5/pages/12".
        return String.format(Locale.US, "/apps/%d/gatherings/%d/pages/%d", 2700, getActiveGathering().getId(), featureId);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // onLoadFinished reads body by index 1, so the columns must stay in this order.
        String[] projection = {"_id", "body"};
        return new CursorLoader(this, PageProvider.getContentUri(getActiveGathering().getId()), projection,
                "feature_id = ?", new String[]{String.valueOf(featureId)}, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Only the first matching row is shown. With no rows the WebView is left as it was, but
        // the view is still tracked.
        if (data.moveToFirst()) {
            WebViews.displayFragment(this, binding.pageBody, data.getString(1));
        }
        trackView();
    }

    /**
     * No cursor is kept in a field, so nothing needs releasing here.
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
    }}
