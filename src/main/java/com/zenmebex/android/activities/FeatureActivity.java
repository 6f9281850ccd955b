package com.zenmebex.android.activities;

import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.loader.app.LoaderManager;

import com.zenmebex.android.data.Feature;
import com.zenmebex.android.data.Gathering;
import com.zenmebex.android.tracking.Tracker;

/**
 * Base of the screens that show one feature of the active gathering.
 */
public abstract class FeatureActivity extends ComponentActivity {

    protected long featureId;
    protected final String featureType;
    private Gathering activeGathering;
    private Feature feature;
    private int nextLoaderId;

    /**
     * A featureId of 0 leaves it to the subclass to set before onCreate. The flag is not read by
     * any screen here.
     */
    public FeatureActivity(long featureId, String featureType, boolean flag) {
        this.featureId = featureId;
        this.featureType = featureType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activeGathering = Gathering.getActive(this);
        feature = Feature.load(this, activeGathering.getId(), featureId);
    }

    Feature getFeature() {
        return feature;
    }

    Gathering getActiveGathering() {
        return activeGathering;
    }

    LoaderManager getLoaderManagerInstance() {
        return LoaderManager.getInstance(this);
    }

    int generateLoaderId() {
        return nextLoaderId++;
    }

    abstract String getTrackingScreen();

    abstract String getTrackingTitle();

    abstract String getTrackingPath();

    void trackView() {
        Tracker.trackView(getTrackingScreen(), getTrackingTitle(), getTrackingPath());
    }
}
