package com.meituan.banma.matrix.collect.celltower.model;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * One Lte cell as read from CellInfoLte (cellType 3).
 */
public class LteCell extends BaseCell {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int CELL_TYPE = 3;

    public LteCell() {
        super(CELL_TYPE);
    }
}
