/*
 * Single-method hook collected by IotModel; filter judges a model's info against a list of
 * black-list items.
 */
package com.meituan.banma.matrix.model.v2;

import com.meituan.banma.matrix.model.bean.BmModelList;
import com.meituan.banma.matrix.model.bean.ModelInfo;

import java.util.List;

public interface BlackListFilter {
    boolean filter(ModelInfo modelInfo, List<BmModelList.BlackItem> list);
}
