/*
 * Runs a junk scan registered under TAG and rebuilds the category list view for each nonempty
 * category reported. After onComplete the checkboxes turn on, and the checked total is shown on
 * the header, the button and CleanActivity.cleanNum. The one-key button hands that total to
 * CleanMaster and tells the host to move to the progress page. The listener is unregistered either
 * on the click or when the view is destroyed.
 */
package com.cybevan.freewifi.clean.scanning;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cybevan.freewifi.R;
import com.cybevan.freewifi.base.BaseFragment;
import com.cybevan.freewifi.clean.CleanActivity;
import com.cybevan.freewifi.clean.CleanCallback;
import com.sdk.clean.CleanMaster;
import com.sdk.clean.model.RubbishCategory;
import com.sdk.clean.utils.ConvertUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs the junk scan and lists each category with its size as it comes; once finished the
 * checked size is what the one-key button cleans.
 */
public class CleanScanningFragment extends BaseFragment {

    public static final String TAG = CleanScanningFragment.class.getSimpleName();

    /**
     * Posts scan-thread updates to the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CleanCallback mCallback;
    private TextView mTvSize;
    private TextView mTvPath;
    private LinearLayout mLlCategory;
    private Button mBtnClean;
    /**
     * Categories in the order they were last reported; the checked total sums over this list.
     */
    private final List<RubbishCategory> mCategories = new ArrayList<>();
    /**
     * Until this is true, checkboxes are disabled, no total is shown and the button click is
     * ignored.
     */
    private boolean mScanFinished;

    public static CleanScanningFragment newInstance() {
        CleanScanningFragment fragment = new CleanScanningFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mCallback = (CleanCallback) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.clean_scanning_fragment, container, false);
        mTvSize = view.findViewById(R.id.tv_size);
        mTvPath = view.findViewById(R.id.tv_path);
        mLlCategory = view.findViewById(R.id.ll_category);
        mBtnClean = view.findViewById(R.id.btn_clean);
        mBtnClean.setOnClickListener(v -> clickOneKey());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared at the start so that a value from an earlier scan doesn't survive into this one.
        CleanActivity.cleanNum = "";
        CleanMaster.getInstance().scan(TAG, new CleanMaster.ScanCallback() {
            @Override
            public void onComplete(List<RubbishCategory> list) {
                mScanFinished = true;
                mCategories.clear();
                // The final list replaces everything received through onNext, and empty categories
                // are included too.
                mCategories.addAll(list);
                mTvPath.setText(R.string.clean_scanning_finished);
                mBtnClean.setEnabled(true);
                showCategories();
            }

            @Override
            public void onNext(RubbishCategory category) {
                // While the scan runs, categories with no items are not listed.
                if (category.getRubbishBeanList().isEmpty()) {
                    return;
                }
                // The category is removed first so that a repeat report moves it to the end
                // instead of adding a duplicate; this depends on RubbishCategory equality.
                mCategories.remove(category);
                mCategories.add(category);
                showCategories();
            }

            // These two come from the scanning threads: the views are set on the main thread, in
            // order with onNext and onComplete.
            @Override
            public void publishSize(long size) {
                mHandler.post(() -> mTvSize.setText(ConvertUtils.byte2MemorySizeWithUnit(size)));
            }

            @Override
            public void publishScanPath(String path) {
                mHandler.post(() -> mTvPath.setText(path));
            }
        });
    }

    /**
     * Inflates a fresh row for every category each time, so the cost grows with the list on every
     * update.
     */
    private void showCategories() {
        mLlCategory.removeAllViews();
        for (RubbishCategory category : mCategories) {
            View item = getLayoutInflater().inflate(R.layout.clean_scanning_item, mLlCategory, false);
            ((TextView) item.findViewById(R.id.tv_name)).setText(category.getName());
            ((TextView) item.findViewById(R.id.tv_size)).setText(ConvertUtils.byte2MemorySizeWithUnit(category.getCacheSize()));
            CheckBox checkBox = item.findViewById(R.id.cb_check);
            checkBox.setChecked(category.isChecked());
            // Checking is locked while scanning, so the selection only changes on the finished
            // list.
            checkBox.setEnabled(mScanFinished);
            // The listener is attached after setChecked, so setting the initial state doesn't fire
            // it.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                category.setChecked(isChecked);
                showSelectedSize();
            });
            mLlCategory.addView(item);
        }
        if (mScanFinished) {
            showSelectedSize();
        }
    }

    /**
     * The checked size goes to the header, the button and CleanActivity.cleanNum (empty when
     * nothing is left to clean, so back leaves without asking).
     */
    private void showSelectedSize() {
        // Example: categories with 10 MB and 5 MB checked give a 15 MB total on the header and the
        // button.
        String size = ConvertUtils.byte2MemorySizeWithUnit(getSelectedSize());
        mTvSize.setText(size);
        mBtnClean.setText(getString(R.string.clean_scanning_one_key, size));
        // With nothing checked the total is 0, so cleanNum becomes empty instead of a zero size.
        CleanActivity.cleanNum = getSelectedSize() > 0 ? size : "";
    }

    private long getSelectedSize() {
        long size = 0;
        for (RubbishCategory category : mCategories) {
            size += category.getCheckedSize();
        }
        return size;
    }

    /**
     * Cleans what is checked: hands the size to the engine and the host moves on to the progress
     * page.
     */
    public void clickOneKey() {
        // Taps before onComplete do nothing.
        if (!mScanFinished) {
            return;
        }
        // CleanProgressFragment reads this size back through getSelectedSize for its header.
        CleanMaster.getInstance().setSelectedSize(getSelectedSize());
        // The listener is unregistered before the page changes, so no more scan callbacks reach
        // this fragment.
        CleanMaster.getInstance().unregisterListener(TAG);
        CleanActivity.cleanNum = "";
        mCallback.onCleanScanningFinished();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        CleanMaster.getInstance().unregisterListener(TAG);
    }

    @Override
    protected String getFragmentName() {
        return "CleanScanningPage";
    }
}
