/*
 * Holds the items of a purchase in the order they were added, sums their totals and checks that
 * every item is complete before a request uses the cart.
 */
package com.fenlalio.myposcheckout.ipc;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The cart items of a purchase
 */
public class Cart {
    private final List<CartItem> cartItems = new ArrayList<CartItem>();

    /**
     * Add an item to the cart
     * @param articleName
     * @param quantity
     * @param price
     */
    public void add(String articleName, int quantity, BigDecimal price) {
        cartItems.add(new CartItem(articleName, quantity, price));
    }

    /**
     * Get cart items
     * @return
     */
    public List<CartItem> getCartItems() {
        return cartItems;
    }

    /**
     * Get the number of items
     * @return
     */
    public int getItemsCount() {
        return cartItems.size();
    }

    /**
     * Get the sum of the items' totals
     * @return
     */
    public BigDecimal getTotal() {
        // Starts from ZERO, which has scale 0, so the result takes the largest item scale: 0 +
        // 21.00 + 3.75 gives 24.75, and an empty cart gives 0.
        BigDecimal total = BigDecimal.ZERO;
        for (CartItem item : cartItems) {
            total = total.add(item.getTotal());
        }
        return total;
    }

    /**
     * Validate the cart and its items
     * @return
     * @throws IPCException
     */
    public boolean validate() throws IPCException {
        // Checks stop at the first failure, which is thrown as an IPCException with a fixed
        // message; an empty cart fails before any item is read, quantity must be at least 1, and
        // price is checked only for null.
        if (cartItems.isEmpty()) {
            throw new IPCException("Cart items are not set");
        }

        for (CartItem item : cartItems) {
            if (item.getArticleName() == null) {
                throw new IPCException("Article name is not set");
            }

            if (item.getQuantity() < 1) {
                throw new IPCException("Quantity is not valid");
            }

            if (item.getPrice() == null) {
                throw new IPCException("Price is not set");
            }
        }

        return true;
    }
}
