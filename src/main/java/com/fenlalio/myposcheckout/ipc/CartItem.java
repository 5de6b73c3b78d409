/*
 * Immutable record of one cart line, holding the article name, quantity and unit price, with the
 * line total worked out on demand.
 */
package com.fenlalio.myposcheckout.ipc;

import java.math.BigDecimal;

/**
 * One article of a cart: its name, quantity and unit price
 */
public class CartItem {
    private final String articleName;

    private final int quantity;

    private final BigDecimal price;

    public CartItem(String articleName, int quantity, BigDecimal price) {
        this.articleName = articleName;
        this.quantity = quantity;
        this.price = price;
    }

    /**
     * Get article name
     * @return
     */
    public String getArticleName() {
        return articleName;
    }

    /**
     * Get quantity
     * @return
     */
    public int getQuantity() {
        return quantity;
    }

    /**
     * Get price
     * @return
     */
    public BigDecimal getPrice() {
        return price;
    }

    /**
     * Get total: price x quantity
     * @return
     */
    public BigDecimal getTotal() {
        // Quantity 2 at 10.50 gives 21.00 and keeps the price's scale; a null price makes this
        // throw NullPointerException.
        return price.multiply(BigDecimal.valueOf(quantity));
    }
}
