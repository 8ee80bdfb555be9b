/*
 * Models a tree of filter choices built from JSON and runs a list dialog for browsing it.
 * fillAction builds each node with its title, string params and children; select and deselect
 * travel along parent links, so choosing a node selects its ancestors. The dialog reassigns
 * dialogList and dialogAdapter as the user moves down or back, and sendParamsToServer collects the
 * params of selected nodes from the root and passes them to activity.refreshList.
 */
package com.mitevan.model;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.mitevan.R;
import com.mitevan.com.mitevan.ir.BaseActivity;
import com.mitevan.helper.FilterListAdapter;
import com.mitevan.helper.TagConfig;
import com.mitevan.library.form.DPTextView;
import com.mitevan.library.form.DpImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseAction {
    public BaseActivity activity;

    public BaseAction(BaseActivity activity) {
        this.activity = activity;

    }

    public String action = "";

    public String title = "";
    protected Boolean isSelected = false;

    /**
     * When false, a newly selected child deselects the other selected children first.
     */
    public Boolean multiChoice = false;

    /**
     * Selected children in the order they were chosen; getParams and deselectChilds walk it.
     */
    public ArrayList<BaseAction> selectedChild = new ArrayList<BaseAction>();
    /**
     * Params this node adds to a request when selected; a node with none stays selected only while
     * one of its children is.
     */
    public HashMap<String, String> params = new HashMap<String, String>();

    public ArrayList<BaseAction> childs = new ArrayList<BaseAction>();

    /**
     * Null only at the root; getMainAction climbs these links to find it.
     */
    public BaseAction parent = null;
    public String requestAddress;

    /**
     * Builds a fresh node rather than filling this one, and builds its children by recursion with
     * the new node as their parent. A JSONException stops parsing at that point and the partly
     * filled node is still returned, while an unreadable param value is skipped. Example:
     * {"title":"Color","childs":[{"title":"Red","params":{"color":"1"}}]} gives Color with child
     * Red holding {color=1}.
     */
    public BaseAction fillAction(JSONObject jObject, BaseAction parent) {
        BaseAction action = new BaseAction(activity);
        action.parent = parent;
        try {
            if (jObject.has("title")) {
                action.title = jObject.getString("title");
                action.action = jObject.getString("title");
            }
            if (jObject.has("params")) {
                JSONObject jParams = jObject.getJSONObject("params");
                action.params = new HashMap<String, String>();
                String key;
                Iterator<String> iter = jParams.keys();
                while (iter.hasNext()) {
                    key = iter.next();
                    try {
                        String value = jParams.getString(key);
                        action.params.put(key, value);
                    } catch (JSONException e) {
                    }

                }
            }
            if (jObject.has("childs")) {
                JSONArray jChilds = jObject.getJSONArray("childs");
                ArrayList<BaseAction> childsList = new ArrayList<BaseAction>();
                for (int k = 0; k < jChilds.length(); k++) {
                    JSONObject currentChild = jChilds.getJSONObject(k);
                    BaseAction child = fillAction(currentChild, action);
                    childsList.add(child);
                }
                action.childs = childsList;

            }
            if (jObject.has("multiChoice")) {
                action.multiChoice = jObject.getBoolean("multiChoice");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return action;
    }

    @Override
    public String toString() {
        return title;
    }

    /**
     * Does nothing if already selected; otherwise it tells the parent, which records this child
     * and selects itself, so the chain climbs until it meets a node that was already selected.
     */
    public void select() {
        if (!isSelected) {
            isSelected = true;
            if (parent != null) {
                parent.childSelected(this);
            }
        }
    }

    /**
     * On a single-choice node the other selected children are deselected and the list reset before
     * this child is added. Example: with Red selected under single-choice Color, selecting Blue
     * leaves selectedChild as [Blue].
     */
    public void childSelected(BaseAction action) {
        if (!multiChoice) {
            for (int i = 0; i < selectedChild.size(); i++) {
                if (!selectedChild.get(i).equals(action)) {
                    selectedChild.get(i).deselect();
                }
            }
            selectedChild = new ArrayList<BaseAction>();
        }

        if (!selectedChild.contains(action))
            selectedChild.add(action);

        select();
    }

    /**
     * Clears this node, then its selected children, then tells the parent, which may deselect
     * itself in turn.
     */
    public void deselect() {
        if (isSelected) {
            Log.d(TagConfig.TAG, "im selected");
            isSelected = false;
            deselectChilds();
            if (parent != null) {
                parent.childDeselected(this);
            }
        }
    }

    public void childDeselected(BaseAction action) {
        selectedChild.remove(action);
        if (selectedChild.size() == 0 && params.size() == 0) {
            deselect();
        }
    }

    public HashMap<String, String> sendParams;

    /**
     * Depth first over selected children: their params go in before their parent's and an existing
     * key is never overwritten, so the deepest selected node wins. Example: a child with
     * sort=price under a parent with sort=date leaves sort=price.
     */
    public void getParams(BaseAction action) {

        if (action.selectedChild.size() > 0) {
            for (int i = 0; i < action.selectedChild.size(); i++) {
                getParams(action.selectedChild.get(i));
            }
        }

        if (action.params.size() > 0 && action.isSelected) {
            Iterator it = action.params.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry pairs = (Map.Entry) it.next();

                if (!sendParams.containsKey(pairs.getKey())) {
                    sendParams.put(pairs.getKey().toString(),
                            pairs.getValue().toString());
                }
            }
        }
    }

    //    dialog
    public HashMap<String, String> createFilterDialog(HashMap<String, String> params,
                                                      final DPTextView txtFilterTitle, final DpImageView imgCheck, final DpImageView imgClick) {

        // Returned as given; the chosen filters reach the activity through sendParamsToServer, not
        // through this value.
        final HashMap<String, String> paramsMap = params;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_list);
        final ListView lstItems = (ListView) dialog.findViewById(R.id.lst_items);

        final DPTextView txtBack = (DPTextView) dialog.findViewById(R.id.txt_back);
        final DPTextView txtReset = (DPTextView) dialog.findViewById(R.id.txt_reset);

        LinearLayout layBack = (LinearLayout) dialog.findViewById(R.id.ly_back);
        final ImageView imgBack = (ImageView) dialog.findViewById(R.id.img_back);

        final DPTextView txtTitle = (DPTextView) dialog.findViewById(R.id.txt_title);

        // initially fill list
        dialogList = childs;
        // The dialog opens on this node's children; the listeners below keep dialogList and
        // dialogAdapter in step as the user moves.
        dialogAdapter = new FilterListAdapter(activity, dialogList);
        lstItems.setAdapter(dialogAdapter);

        // Goes up from the node whose children are shown, the first item's parent. If its parent
        // is the root the dialog closes; if its grandparent is the root the arrow becomes a close
        // icon. Example: root, Furniture, Chairs, Wood: with Wood shown, back shows Furniture's
        // children with the close icon.
        layBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TagConfig.TAG, "current action: " + title);

                if (dialogAdapter.getItem(0).parent.parent.equals(getMainAction(dialogAdapter.getItem(0)))) {
                    dialog.dismiss();
                } else {
                    if (dialogAdapter.getItem(0).parent.parent.parent.equals(getMainAction(dialogAdapter.getItem(0)))) {
                        imgBack.setImageDrawable(activity.getResources().getDrawable(R.drawable.filter_close_icon));
                        txtBack.setVisibility(View.GONE);
                    } else {
                        imgBack.setImageDrawable(activity.getResources().getDrawable(R.drawable.back_icon));
                        txtBack.setVisibility(View.VISIBLE);
                    }
                    fillFilterList(activity, dialog, dialogAdapter.getItem(0).parent.parent, false);
                    lstItems.setAdapter(dialogAdapter);
                }
            }
        });

        // Clears every selection under the node whose children are shown, sends the remaining
        // params at once and closes the dialog; the clearing is skipped on an empty list.
        txtReset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialogAdapter.getCount() > 0) {
                    dialogAdapter.getItem(0).parent.deselectChilds();
                    sendParamsToServer(activity);
                    dialog.dismiss();
                }

                // Restores the unselected look only if the node that opened the dialog has no
                // selected child left, which may not hold when the reset cleared a deeper level.
                if (selectedChild.size() == 0) {
                    txtFilterTitle.setTextColor(
                            activity.getResources().getColor(R.color.gary));
                    imgCheck.setVisibility(View.GONE);
                    imgClick.setVisibility(View.VISIBLE);
                }

            }
        });

        txtTitle.setText(title);

        // Going down always shows the back arrow. An item with params is selected and marks the
        // filter active, then fillFilterList sends the params; a leaf closes the dialog.
        lstItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position, long id) {

                imgBack.setImageDrawable(activity.getResources().getDrawable(R.drawable.back_icon));
                txtBack.setVisibility(View.VISIBLE);

                BaseAction selectedAction = dialogAdapter.getItem(position);
                if (selectedAction.params.size() > 0) {
                    selectedAction.select();
                    txtFilterTitle.setTextColor(
                            activity.getResources().getColor(R.color.mitevan_violet));
                    imgCheck.setVisibility(View.VISIBLE);
                    imgClick.setVisibility(View.GONE);
                }

                fillFilterList(activity, dialog, selectedAction, true);
                lstItems.setAdapter(dialogAdapter);
            }
        });
        if (!dialog.isShowing())
            dialog.show();
        return paramsMap;
    }

    public BaseAction getMainAction(BaseAction action) {
        BaseAction mainAction = action;
        if (action.parent != null) {
            mainAction = getMainAction(action.parent);
        }
        return mainAction;
    }

    /**
     * Takes the first element each time because each deselect removes that child from this list
     * through childDeselected; a node without params is then deselected itself.
     */
    public void deselectChilds() {

        while (selectedChild.size() > 0) {
            selectedChild.get(0).deselect();
        }
        if (params.size() == 0)
            deselect();
    }

    public ArrayList<BaseAction> dialogList;
    public FilterListAdapter dialogAdapter;

    /**
     * Shows action's children. A leaf dismisses the dialog instead. In both cases the caller has to
     * reattach dialogAdapter.
     */
    public void fillFilterList(BaseActivity activity, Dialog dialog, BaseAction action, Boolean sendRequest) {

        DPTextView txtTitle = (DPTextView) dialog.findViewById(R.id.txt_title);
        txtTitle.setText(action.title);

        if (sendRequest) {
            if (action.params.size() > 0) {
                action.select();
                sendParamsToServer(activity);
            }

        }

        if (action.childs.size() > 0) {
            dialogList = action.childs;
            dialogAdapter.notifyDataSetChanged();
            dialogAdapter = new FilterListAdapter(activity, dialogList);
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Always walks from the root, not from this node, so selections on every branch go out
     * together; each entry is logged before activity.refreshList gets the map.
     */
    public void sendParamsToServer(BaseActivity activity) {
        sendParams = new HashMap<String, String>();

        getParams(getMainAction(this));

        Iterator<Map.Entry<String, String>> it = sendParams.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> pairs = it.next();
            Log.d(TagConfig.TAG, "action params: " + pairs.getKey().toString() + " " + pairs.getValue().toString());
        }

        activity.refreshList(sendParams);
    }

    public boolean getisSelected() {
        return isSelected;
    }

    /**
     * Resets the dialog state to this node's own children; dialogAdapter must already exist, so
     * createFilterDialog has to run first.
     */
    public void refreshList() {
        dialogList = childs;
        dialogAdapter.notifyDataSetChanged();
        dialogAdapter = new FilterListAdapter(activity, dialogList);
    }
}
