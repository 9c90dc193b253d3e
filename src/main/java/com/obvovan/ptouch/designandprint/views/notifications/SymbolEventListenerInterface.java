package com.obvovan.ptouch.designandprint.views.notifications;

import com.obvovan.ptouch.designandprint.entities.SymbolInfo;

import java.util.EventListener;

/**
 * Callbacks from the symbol selection view.
 */
public interface SymbolEventListenerInterface extends EventListener {
    void onSymbolSelected(SymbolInfo symbolInfo);
    void changeSymbolCategory(int categoryId);
    void showSymbolCategoryDialog(int categoryId);
    /**
     * sizePercent is the size setting while it changes; completeChangeSymbolSize follows when it
     * is done.
     */
    void changeSymbolSize(int sizePercent);
    void completeChangeSymbolSize();
}
