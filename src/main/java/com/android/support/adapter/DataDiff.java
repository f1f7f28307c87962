package com.android.support.adapter;

import androidx.recyclerview.widget.DiffUtil;

/**
 * 数据更新对比
 */
public abstract class DataDiff extends DiffUtil.ItemCallback {


}
