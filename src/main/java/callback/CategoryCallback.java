package callback;

import java.util.ArrayList;

import model.CategoryItem;

/**
 * Told when a category list request starts and what it returned.
 */
public interface CategoryCallback {
    void onStart();

    void onResult(String result, String success, String message, ArrayList<CategoryItem> categories, ArrayList<CategoryItem> secondaryCategories);
}
