/*
 * Holds the icon, title and description views of one function list item, each found by id on the
 * given root when constructed.
 */
package com.cybevan.freewifi.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.cybevan.freewifi.R;

/**
 * Binding of layout main_content_list_function_recycler_item.
 */
public class MainContentListFunctionRecyclerItemBinding extends ViewDataBinding {
    public final ImageView ivIcon;
    public final TextView tvTitle;
    public final TextView tvDescription;

    public MainContentListFunctionRecyclerItemBinding(View root) {
        super(root);
        ivIcon = root.findViewById(R.id.iv_icon);
        tvTitle = root.findViewById(R.id.tv_title);
        tvDescription = root.findViewById(R.id.tv_description);
    }
}
