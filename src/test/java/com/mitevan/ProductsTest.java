package com.mitevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.mitevan.com.mitevan.ir.ProductDetailActivity;
import com.mitevan.com.mitevan.ir.ProductImageActivity;
import com.mitevan.com.mitevan.ir.ProductsActivity;
import com.mitevan.model.BaseAction;
import com.mitevan.model.ProductImageModel;
import com.mitevan.server.HttpConfig;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 6, 7 and 8: the product list with its filters, the product detail and its gallery. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    @Before
    public void server() throws Exception {
        AppHost.pointAtServer();
    }

    private static ProductsActivity list() {
        ProductsActivity list = Robolectric.buildActivity(ProductsActivity.class).setup().get();
        assertTrue(AppHost.waitFor(() -> list.productsList.size() > 0 && list.lyFilterHolder.getChildCount() > 0));
        return list;
    }

    private static ProductDetailActivity detail(String id) {
        Intent intent = new Intent(AppHost.app(), ProductDetailActivity.class).putExtra("productId", id);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        assertTrue(AppHost.waitFor(() -> detail.lyMain.getVisibility() == View.VISIBLE));
        return detail;
    }

    @Test
    public void listPagesOnScrollAndCountsInTheBar() {
        ProductsActivity list = list();
        assertEquals(30, list.productsList.size());
        assertEquals("35 " + list.getString(R.string.products), list.txtCountValue.getText().toString());

        AbsListView.OnScrollListener scroll = shadowOf(list.grdProducts).getOnScrollListener();
        scroll.onScroll(list.grdProducts, 26, 4, 30);
        assertTrue(AppHost.waitFor(() -> list.productsList.size() == 35));
        assertEquals("2", list.map.get("page"));

        list.grdProducts.performItemClick(null, 3, 3);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(list.productsList.get(3).id, open.getStringExtra("productId"));
    }

    @Test
    public void aPageThatFailsShowsTheProblemAndIsAskedForAgain() throws Exception {
        ProductsActivity list = list();
        String host = HttpConfig.HTTPHost;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            HttpConfig.HTTPHost = "http://127.0.0.1:" + closed.getLocalPort();
        }
        AbsListView.OnScrollListener scroll = shadowOf(list.grdProducts).getOnScrollListener();
        try {
            scroll.onScroll(list.grdProducts, 26, 4, 30);
            assertTrue(AppHost.waitFor(() -> list.getString(R.string.problem_from_server).equals(ShadowToast.getTextOfLatestToast())));
        } finally {
            HttpConfig.HTTPHost = host;
        }
        scroll.onScroll(list.grdProducts, 26, 4, 30);
        assertTrue(AppHost.waitFor(() -> list.productsList.size() == 35));
        assertEquals("2", list.map.get("page"));
    }

    @Test
    public void filterDialogReloadsWithTheChosenParamsAndResetClearsThem() {
        ProductsActivity list = list();
        list.lyFilterHolder.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog.findViewById(R.id.lst_items);
        assertEquals(5, items.getAdapter().getCount());

        items.performItemClick(null, 0, 0);
        assertTrue(AppHost.waitFor(() -> list.productsList.size() == 7));
        assertEquals("chair", list.map.get("category"));
        assertEquals(View.VISIBLE, list.lyFilterHolder.getChildAt(0).findViewById(R.id.img_check).getVisibility());

        list.lyFilterHolder.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_reset).performClick();
        assertTrue(AppHost.waitFor(() -> list.count == 35));
        assertFalse(list.map.containsKey("category"));
    }

    @Test
    public void inListSearchAndItsClearingReload() {
        ProductsActivity list = list();
        list.searchView.setText("صندلی");
        list.searchView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(AppHost.waitFor(() -> list.count == 7));
        assertEquals("صندلی", list.txtSearchedValue.getText().toString());

        // A style chosen then keeps the search: the modern chairs.
        list.lyFilterHolder.getChildAt(1).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lst_items)).performItemClick(null, 1, 1);
        assertTrue(AppHost.waitFor(() -> list.count == 2));
        assertEquals("صندلی", list.map.get("search"));

        list.imgRefreshSearch.performClick();
        assertTrue(AppHost.waitFor(() -> list.count == 12));
        assertFalse(list.map.containsKey("search"));
    }

    @Test
    public void detailShowsSpecsPriceImagesColoursSupplementsAndComments() {
        ProductDetailActivity detail = detail("1");
        assertEquals("1,350,000 تومان ", detail.txtPrice.getText().toString());
        List<String> specs = AppHost.texts(detail.lySpecificationHolder);
        assertTrue(specs.contains(detail.getString(R.string.material)));
        assertTrue(specs.contains("1,250,000 تومان "));
        assertFalse(specs.contains("id"));
        assertEquals(30, detail.layCommentsHolder.getChildCount());
        assertEquals(2, detail.thumbImagesList.size());
        assertEquals(3, detail.lySuplemmentsHolder.getChildCount());

        // A thumbnail swaps the main image and takes the selected frame.
        detail.thumbImagesList.get(1).performClick();
        assertEquals(1, detail.selectedImagePosition);
        detail.imgProduct.performClick();
        Intent gallery = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProductImageActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals(1, gallery.getIntExtra("position", -1));

        // Scrolling to the end loads the next page of comments, once.
        AppHost.scrollToEnd(detail.scrlPageHolder);
        assertTrue(AppHost.waitFor(() -> detail.currentCommentCount == 35));
        assertTrue(AppHost.waitFor(() -> detail.layCommentsHolder.getChildCount() == 35));
        assertEquals(2, detail.currentCommentPage);
        // A later page stays a comment page whatever its comments say.
        detail.getResponseFromServer("{\"cpage\":{\"comments\":[{\"user\":\"u\",\"user_avatar\":\"/a.png\","
                + "\"title\":\"t\",\"created_date\":\"d\",\"description\":\"the product is fine\"}]}}");
        assertEquals(36, detail.layCommentsHolder.getChildCount());

        // The strip shows the supplements in reverse order.
        detail.lySuplemmentsHolder.getChildAt(0).performClick();
        assertEquals("5", shadowOf(detail).getNextStartedActivity().getStringExtra("productId"));
        detail.layImgShare.performClick();
        Intent share = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/product/details/productid/1"));
        detail.layImgSeeInSite.performClick();
        assertTrue(shadowOf(detail).getNextStartedActivity().getDataString().endsWith("/product/details/productid/1"));
    }

    @Test
    public void colourChoiceReloadsTheProductWithItsImagesAndCommentsFromTheStart() {
        ProductDetailActivity detail = detail("1");
        Spinner colours = (Spinner) ((android.view.ViewGroup) ((android.view.ViewGroup) detail.lySpinnerHolder.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertEquals(2, colours.getCount());
        // A row recycled from a combination with another number of images shows all of its own.
        android.widget.Adapter rows = colours.getAdapter();
        View row = rows.getView(0, rows.getView(1, null, colours), colours);
        assertEquals(2, ((android.view.ViewGroup) row.findViewById(R.id.lay_color_combain_img_holder)).getChildCount());
        assertEquals(2, detail.productImagesList.size());
        detail.thumbImagesList.get(1).performClick();
        colours.setSelection(1);
        AppHost.idle(10);
        assertEquals("101", detail.map.get("combid"));
        assertTrue(AppHost.waitFor(() -> detail.productImagesList.size() == 1));
        assertEquals(1, detail.lySpinnerHolder.getChildCount());
        assertEquals(30, detail.layCommentsHolder.getChildCount());
        // The gallery opens on the image shown, and the comments page on as on first open.
        assertEquals(0, AppHost.tap(detail.imgProduct).getIntExtra("position", -1));
        AppHost.scrollToEnd(detail.scrlPageHolder);
        assertTrue(AppHost.waitFor(() -> detail.layCommentsHolder.getChildCount() == 35));
    }

    @Test
    public void galleryShowsEveryImageFromTheChosenOne() {
        ArrayList<ProductImageModel> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            ProductImageModel m = new ProductImageModel();
            m.imageUrl = "/uploads/goods/g" + i + ".png";
            images.add(m);
        }
        Intent intent = new Intent(AppHost.app(), ProductImageActivity.class).putExtra("images_list", images).putExtra("position", 2);
        ProductImageActivity gallery = Robolectric.buildActivity(ProductImageActivity.class, intent).setup().get();
        android.support.v4.view.ViewPager pager = gallery.findViewById(R.id.view_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    private static BaseAction node(BaseAction parent, boolean multi, String... params) {
        BaseAction a = new BaseAction(null);
        a.parent = parent;
        a.multiChoice = multi;
        for (int i = 0; i < params.length; i += 2) a.params.put(params[i], params[i + 1]);
        if (parent != null) parent.childs.add(a);
        return a;
    }

    @Test
    public void filterTreeSelectsUpwardsAndCollectsChildParamsFirst() {
        BaseAction root = node(null, true);
        BaseAction category = node(root, false);
        BaseAction chair = node(category, false, "category", "chair");
        BaseAction table = node(category, false, "category", "table");
        BaseAction sort = node(root, false, "sort", "date");
        BaseAction byPrice = node(sort, false, "sort", "price");

        chair.select();
        assertTrue(category.getisSelected() && root.getisSelected());
        table.select();
        assertFalse(chair.getisSelected());
        assertEquals(1, category.selectedChild.size());
        byPrice.select();
        assertEquals(2, root.selectedChild.size());

        root.sendParams = new java.util.HashMap<>();
        root.getParams(root);
        assertEquals("table", root.sendParams.get("category"));
        assertEquals("price", root.sendParams.get("sort"));

        // A node without params of its own falls with its last child; one with params stays.
        table.deselect();
        assertFalse(category.getisSelected());
        byPrice.deselect();
        assertTrue(sort.getisSelected());
        assertEquals(1, root.selectedChild.size());
    }

    @Test
    public void mapsCompareWithoutThePage() {
        ProductsActivity list = Robolectric.buildActivity(ProductsActivity.class).get();
        java.util.HashMap<String, String> a = new java.util.HashMap<>();
        a.put("page", "2");
        a.put("style", "modern");
        java.util.HashMap<String, String> b = new java.util.HashMap<>();
        b.put("style", "modern");
        assertTrue(list.checkMapsAreEquals(a, b));
        assertFalse(a.containsKey("page"));
        b.put("style", "classic");
        assertFalse(list.checkMapsAreEquals(a, b));
        b.put("perpage", "30");
        assertFalse(list.checkMapsAreEquals(a, b));
    }

    @Test
    public void unknownColourChoosesTheFirst() {
        ProductDetailActivity detail = detail("2");
        assertEquals(1, detail.getColorPositionInList(detail.colorCombineList.get(1).name));
        assertEquals(0, detail.getColorPositionInList("ارغوانی"));
    }
}
