/*
 * Request body that lists the product ids to look up; the list is null until set.
 */
package app.request;

import java.util.List;

/** A query for the products of the catalogue lists. */
public class ListRequest {
    public List<String> productIds;
}
