package com.example.spiderrental.Util;

import android.view.View;

/** Click on an adapter row (or one of its views): the view, the row's item and its position. */
public interface ItemOnClickListenter<T> {
    void ItemOnClick(View view, T t, Integer position);
}
