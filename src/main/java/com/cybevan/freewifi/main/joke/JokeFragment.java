/*
 * Fragment that shows one fixed web page in a full-size AgentWeb view inside its layout, with a
 * white status bar and dark status icons set when the fragment is created.
 */
package com.cybevan.freewifi.main.joke;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.base.BaseFragment;
import com.gyf.immersionbar.ImmersionBar;
import com.just.agentweb.AgentWeb;

public class JokeFragment extends BaseFragment {

    public static final String TAG = "JokeFragment";


    @Override
    protected String getFragmentName() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Status bar styling is applied once per fragment creation, not each time the view is
        // created.
        ImmersionBar.with(this).statusBarColor(R.color.white).statusBarDarkFont(true).init();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_joke, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The web view fills joke_webview_container. The fixed page loads
        // again each time the view is created.
        AgentWeb.with(this)
                .setAgentWebParent(view.findViewById(R.id.joke_webview_container),
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .createAgentWeb()
                .ready()
                .go("https://api.dmpdsp.com/show_h5/kxyk/");
    }
}
