/*
 * Shows a paged, searchable, filterable list of professionals, fed by two server calls whose JSON
 * replies both come back through getResponseFromServer. onCreate wires up the search box, filter
 * bar, list and gestures, then asks for the filter tree and the first page. A "category" reply
 * builds the filter row, and a "pros" reply appends rows and sets the total. The shared map holds
 * every request parameter (page, perpage, search, filters); refreshList and
 * refreshListWithoutCondition replace it and reset paging to page 1. canSendRequest is cleared
 * before each list request and set again by a reply or a parse error, so only one page is fetched
 * at a time.
 */
package com.mitevan.com.mitevan.ir;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mitevan.R;
import com.mitevan.helper.ProfessionalsListAdapter;
import com.mitevan.helper.TagConfig;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpImageView;
import com.mitevan.model.BaseAction;
import com.mitevan.model.ProfessionalModel;
import com.mitevan.server.HttpConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfessionalsActivity extends Professionals implements View.OnClickListener  {
    /**
     * Every page received so far is appended here, and each adapter is built over this same list,
     * so clearMainList empties what the list view shows.
     */
    public ArrayList<ProfessionalModel> professionalsList =  new ArrayList<ProfessionalModel>();
    public ProfessionalModel professionalObject;
    public ImageView loading;
    public int currentPage = 1 ;
    public ListView lstProfessionals;

    public ProfessionalsListAdapter customAdapter ;
    public JSONObject jObject;
    /**
     * Total number of results reported by the server as "pro_count". It stays 0 until the first
     * list reply, which keeps the scroll listener from paging before then.
     */
    public int count;
    public Bundle bundle;
    public String searchValue;
    private GestureDetector gestureDetector;
    public View.OnTouchListener gestureListener;
    /**
     * False while a list request is in flight, so the scroll listener cannot ask for the same next
     * page twice.
     */
    private Boolean canSendRequest = true;

    //filterDialog
    public BaseAction mainAction;
    public LinearLayout lyFilterHolder;
    /**
     * Request parameters shared by every list request and every filter dialog; the refresh methods
     * replace it with the map they are given.
     */
    public HashMap<String, String> map;
    public Intent intent;
    /**
     * First visible row, recorded on each scroll so the list can jump back to it after the adapter
     * is rebuilt for a new page.
     */
    public int currentPosition = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_professionals);
        setupActionBarAndSlidingMenu(this);

        professionalsList = new ArrayList<ProfessionalModel>();
        professionalObject = new ProfessionalModel();
        map = new HashMap<String, String>();


        bundle = getIntent().getExtras();
        // Search text passed in by the launching intent goes to setupSearchBar, whose returned map
        // is used for the first requests.
        if(bundle != null && bundle.containsKey("search_value")){
            searchValue = bundle.getString("search_value");
            map = setupSearchBar(map , searchValue);
        }



        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    // A search needs at least two characters after trimming: "a" shows a toast,
                    // while "ab" reloads from page 1.
                    if(searchView.getText().toString().trim().length() > 1) {

                        searchValue = searchView.getText().toString().trim();
                        refreshListWithoutCondition(map);
                        hideSearchView();
                    }
                    else
                    {
                        Toast.makeText(ProfessionalsActivity.this, getResources().getString(R.string.enter_character_to_search) , Toast.LENGTH_LONG).show();
                    }
                    return true;
                }
                return false;
            }
        });

        // Taps on the search box's compound drawables act as buttons. The right one clears the
        // text, or closes the box when it is already empty; the left one runs the same search as
        // the keyboard action.
        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                final int DRAWABLE_LEFT = 0;
                final int DRAWABLE_RIGHT = 2;

                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // The right drawable counts as hit when the release point lies within that
                    // drawable's width of the view's right edge.
                    if(event.getRawX() >= (searchView.getRight() - searchView.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if(searchView.getText().length() > 0){
                            searchView.setText("");
                        }else{
                            hideSearchView();
                        }
                        return true;
                    }else if(event.getRawX() <= (searchView.getCompoundDrawables()[DRAWABLE_LEFT].getBounds().width() + 6)){

                        // Reached when the release point is no further from the screen's left than
                        // the left drawable's width plus 6 pixels.
                        if(searchView.getText().toString().trim().length() > 1)
                        {

                            searchValue = searchView.getText().toString().trim();

                            refreshListWithoutCondition(map);
                            hideSearchView();
                        }
                        else
                        {
                            Toast.makeText(ProfessionalsActivity.this , getResources().getString(R.string.enter_character_to_search), Toast.LENGTH_LONG).show();
                        }
                        return true;
                    }
                }
                return false;
            }
        });


        // Clearing the search hides the searched-value bar, drops "search" from the shared map and
        // reloads page 1 with the remaining filters.
        imgRefreshSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                txtSearchedValue.setText("");
                laySearchedValueHolder.setVisibility(LinearLayout.GONE);



                searchValue = "";
                searchView.setText("");
                map.remove("search");
                refreshListWithoutCondition(map);
            }
        });

        loading =(ImageView)findViewById(R.id.progressBar);
        lyFilterHolder = (LinearLayout)findViewById(R.id.ly_filter_holder);

        lstProfessionals = (ListView) findViewById(R.id.lst_professionals);
        lstProfessionals.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked row's professional is opened in ProfessionalDetailActivity,
                // identified only by its username.
                professionalObject = customAdapter.getItem(position);

                intent = new Intent(ProfessionalsActivity.this,ProfessionalDetailActivity.class);
                intent.putExtra("username", professionalObject.username);
                startActivity(intent);
            }
        });

        // One gesture detector is shared by the list, overlay, menu and blank area; what a gesture
        // does is decided in MyGestureDetector.
        gestureDetector = new GestureDetector(this, new MyGestureDetector());
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        };
        lstProfessionals.setOnTouchListener(gestureListener);
        lyOverlay.setOnTouchListener(gestureListener);
        lyMenu.setOnTouchListener(gestureListener);
        lyBlank.setOnTouchListener(gestureListener);


        lstProfessionals.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                currentPosition = firstVisibleItem;

                // Example: with 20 as the first visible row, 10 rows visible and 30 loaded, 30 >=
                // 30 holds, so if count is 45 and no request is pending, page 2 is asked for.
                int lastInScreen = firstVisibleItem + visibleItemCount;
                // load the next page once the end of the list is reached
                if ((lastInScreen >= totalItemCount) && professionalsList.size() < count && canSendRequest ) {
                    currentPage ++;
                    map.put("page" , String.valueOf(currentPage));
                    map.put("perpage" , "30");
                    // The search entry is only rewritten while the search box still holds text;
                    // otherwise any "search" value already in the map is kept.
                    if(searchView.length() > 0) {
                        map.put("search", searchValue);
                    }

                    // Cleared before sending so that further scroll events do nothing while the
                    // reply is pending; getResponseFromServer sets it again.
                    canSendRequest  = false;
                    sendRequestToServer(ProfessionalsActivity.this, HttpConfig.Professionals, map, loading);
                }
            }
        });
        professionalsList = new ArrayList<ProfessionalModel>();
        customAdapter = new ProfessionalsListAdapter(ProfessionalsActivity.this, this, professionalsList);
        lstProfessionals.setAdapter(customAdapter);
        // Without a network connection no request is made and the list stays empty.
        if(isNetworkAvailable(ProfessionalsActivity.this))
        {

            // The filter request goes out before "perpage" is added. The first list request then
            // carries perpage 30 plus whatever setupSearchBar returned.
            sendRequestToServer(this, HttpConfig.ProfessionalsFilter, map, loading);
            map.put("perpage" , "30");
            sendRequestToServer(this, HttpConfig.Professionals, map, loading);

        }
    }

    /**
     * Both the filter reply and the list reply arrive here. The branch is chosen by whether the
     * reply's text contains "category" or "pros" anywhere, so a single reply can run both
     * branches.
     */
    @Override
    public void getResponseFromServer(String result) {
        try {
            jObject = null;
            JSONObject jobj = new JSONObject(result);
            jObject = jobj;


            if(jObject.toString().contains("category"))
            {

                Log.d(TagConfig.TAG, "successful");

                mainAction = new BaseAction(this);

                mainAction.title = "main";
                mainAction.action = "main";
                mainAction.parent = null;
                mainAction.multiChoice = true;


                ArrayList<BaseAction> childsList = new ArrayList<BaseAction>();
                // Each top-level value that is a JSON object becomes a child filter of the root
                // "main" action through fillAction. Values that are not objects throw and are
                // skipped.
                Iterator<String> iter = jObject.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    try {
                        JSONObject value = jObject.getJSONObject(key);
                        childsList.add(mainAction.fillAction(value , mainAction));
                    } catch (JSONException e) {
                        // skip entries that cannot be parsed
                    }
                }

                mainAction.childs = childsList;

                makeFiltersLayout();

            }


            if(jObject.toString().contains("pros"))
            {

                goneLoading(loading);
                JSONArray jArrProjects= jObject.getJSONArray("pros");
                Log.d(TagConfig.TAG, "res_count: " + jArrProjects.length());

                // New rows are appended to those already loaded, and a fresh adapter over the
                // whole list is set, which resets the scroll; setSelection then returns to the row
                // recorded in onScroll.
                professionalsList.addAll(getListFromJson(jArrProjects));
                customAdapter = new ProfessionalsListAdapter(ProfessionalsActivity.this, this, professionalsList);
                lstProfessionals.setAdapter(customAdapter);
                // The server's total, which the scroll listener compares with
                // professionalsList.size() to decide whether another page exists.
                count = Integer.parseInt(jObject.getString("pro_count"));
                lstProfessionals.setSelection(currentPosition);
                txtCountTitle.setText(getResources().getString(R.string.professionals));
                txtCountValue.setVisibility(View.VISIBLE);
                txtCountTitle.setVisibility(View.VISIBLE);
                txtCountValue.setText(String.valueOf(count) + " " + getResources().getString(R.string.professional)  );
                Log.d(TagConfig.TAG, "count: " + count + " can send: " + canSendRequest);
                // Paging is re-enabled only after the page has been added and count updated.
                canSendRequest  = true;



            }

        } catch (JSONException e) {
            // A malformed reply shows a server-problem toast and hides the loading indicator,
            // whichever request it answered.
            serverProblemToast();
            e.printStackTrace();
            // A page that failed is asked for again on the next scroll.
            if (!canSendRequest) {
                currentPage--;
                canSendRequest = true;
            }
            goneLoading(loading);
        }
    }

    @Override
    public void clearMainList() {
        professionalsList.clear();
        // Empties the list the adapter was built on. Paging state is reset by refreshList and
        // refreshListWithoutCondition, which call this first.
        customAdapter.notifyDataSetChanged();
    }

    /**
     * Adds one clickable filter view per child of mainAction to lyFilterHolder, so it must run
     * after mainAction.childs is set. A click opens that child's filter dialog, which is given the
     * shared map and the view's text and icons. The holder is not cleared first, so each call
     * appends a full set.
     */
    public void makeFiltersLayout() {

        for(int i=0 ;i< mainAction.childs.size() ; i++) {


            BaseAction currentAction = mainAction.childs.get(i);

            final View lyFilter = LayoutInflater.from(this).inflate(R.layout.filter_layout, null);
            final DPTextView txtFilterSubject = (DPTextView) lyFilter.findViewById(R.id.txt_filter_subject);
            final DpImageView imgCheck = (DpImageView) lyFilter.findViewById(R.id.img_check);
            final DpImageView imgClick = (DpImageView) lyFilter.findViewById(R.id.img_click);

            // The title is padded with one space on each side.
            txtFilterSubject.setText(" " + currentAction.title + " ");


            lyFilterHolder.addView(lyFilter);

            lyFilter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    int[] location = {getFilterLayoutXPosition(lyFilter) , lyActionbar.getHeight()+lyFilterHolder.getHeight()};
                    currentAction.createFilterDialog(map, txtFilterSubject, imgCheck,imgClick);


                }
            });


        }
    }

    @Override
    public void setPageNumber(int pageNumber) {
        currentPage = pageNumber;
    }

    /**
     * Sums the widths of the holder's children that come after v, walking back from the last child
     * until v is met. Example: children A(100), B(80) and C(60) give 140 for A and 0 for C. A view
     * not in the holder gives the width of all children, and widths are 0 before layout.
     */
    public int getFilterLayoutXPosition(View v)
    {
        int size = 0;

        for(int i = lyFilterHolder.getChildCount(); i > 0;i--)
        {
            if(!lyFilterHolder.getChildAt(i - 1).equals(v)){
                size = size + lyFilterHolder.getChildAt(i-1).getWidth();
            }else{
                break;
            }
        }

        return size;
    }

    /**
     * Reloads from page 1 only when the new parameters differ from the current ones in something
     * other than the page number; otherwise nothing happens. After map = paramsMap both names
     * refer to one object, so the page, perpage and search entries put here are part of the
     * request that is sent.
     */
    @Override
    public void refreshList(HashMap<String, String> paramsMap) {

        // The comparison removes "page" from both maps, so neither holds it until it is put back
        // below.
        if(!checkMapsAreEquals(map , paramsMap)) {

            clearMainList();
            map = paramsMap;
            map.put("page" , "1");
            map.put("perpage" , "30");
            if(searchValue != null && searchValue.length() > 0) {
                map.put("search", searchValue);
            }
            currentPage = 1;
            canSendRequest  = false;

            sendRequestToServer(this, HttpConfig.Professionals, paramsMap, loading);
        }
    }
    /**
     * Compares two maps while ignoring "page", but strips that key from the caller's maps in place
     * to do so. The result is true when the sizes match and every key of the first maps to an
     * equal value in the second; {page=2, perpage=30} and {page=1, perpage=30} compare equal.
     */
    public boolean checkMapsAreEquals(HashMap<String , String> firstMap , HashMap<String , String> secondMap) {
        boolean isEqual = false;

        firstMap = removeParamFromMap(firstMap, "page");
        secondMap = removeParamFromMap(secondMap, "page");

        if (firstMap.size() == secondMap.size()) {
            Iterator it = firstMap.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();
                if (secondMap.containsKey(pairs.getKey()) && pairs.getValue().equals(secondMap.get(pairs.getKey()))) {
                    continue;
                } else {
                    return false;
                }
            }
            isEqual = true;
        }

        return isEqual;
    }
    /**
     * Removes each entry whose key equals param through the iterator and returns the same map
     * object it was given.
     */
    public HashMap<String, String> removeParamFromMap(HashMap<String, String> map, String param) {
        Iterator<Map.Entry<String,String>> iter = map.entrySet().iterator();

        while (iter.hasNext()) {
            Map.Entry<String,String> entry = iter.next();
            if(entry.getKey().equals(param)){
                iter.remove();
            }
        }

        return map;
    }

    /**
     * Does the same reset as refreshList without the equality check; it is used by explicit
     * searches and by clearing the search, and it also shows the search text in txtSearchedValue.
     */
    public void refreshListWithoutCondition(HashMap<String, String> paramsMap) {

        clearMainList();
        map = paramsMap;
        map.put("page" , "1");
        map.put("perpage" , "30");
        if(searchValue != null && searchValue.length() > 0) {
            map.put("search", searchValue);
        }
        currentPage = 1;
        canSendRequest  = false;
        txtSearchedValue.setText(searchValue);
        sendRequestToServer(this, HttpConfig.Professionals, paramsMap, loading);

    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open search box before it leaves the activity. Every key returns false,
        // and none is passed to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            if(searchView.getVisibility() == View.VISIBLE){
                hideSearchView();
            }else {
                finish();
            }
        }return false;

    }
}
