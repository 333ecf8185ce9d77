package com.cybevan.freewifi.base;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import com.cybevan.freewifi.generalresult.GeneralResultActivity;
import com.cybevan.freewifi.util.GeneralTransitionCallback;

/**
 * Base of the screens that run their steps as fragments and end on the general transition page,
 * which leads on to the result page.
 */
public abstract class BaseTransitionActivity extends AppCompatActivity implements GeneralTransitionCallback {

    protected abstract String getTag();

    protected abstract String getActivityName();

    protected abstract boolean hasFragment();

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        super.onBackPressed();
    }

    @Override
    public void onTransitionFinished(String description) {
        redirectToResult(description);
    }

    /**
     * Opens the result page in place of this screen; a screen that has no result page overrides
     * it.
     */
    protected void redirectToResult(String flag) {
        Intent intent = new Intent(this, GeneralResultActivity.class);
        intent.putExtra(GeneralResultActivity.EXTRA_FROM, getTag());
        intent.putExtra(GeneralResultActivity.EXTRA_DESCRIPTION2, flag);
        intent.putExtra(GeneralResultActivity.EXTRA_BACK_TEXT, String.valueOf(getTitle()));
        intent.putExtra("com.dorrito.universalwifi.from", getIntent().getStringExtra("com.dorrito.universalwifi.from"));
        intent.putExtra("ref", getIntent().getStringExtra("ref"));
        startActivity(intent);
        finish();
    }
}
