package com.meituan.banma.matrix.collect.celltower.model;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * One Gsm cell as read from CellInfoGsm (cellType 1).
 */
public class GsmCell extends BaseCell {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int CELL_TYPE = 1;

    public GsmCell() {
        super(CELL_TYPE);
    }
}
