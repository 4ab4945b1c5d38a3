/*
 * Shows a list of invited-friend records in a RecyclerView, with an empty-state layout whose
 * message depends on the record type. Data can arrive through setDirectsBeanList before or after
 * the view exists. The list and type are kept in fields and pushed into the adapter if it has been
 * created, and init copies them in once the view is built. isEmpty runs on both paths and skips
 * views that are still null.
 */
package com.raldeto.redorchard.ui.fruitranch;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldeto.redorchard.R;
import com.talrarel.earnmoney.bean.MGMListBean;
import com.lorveno.work.app.fragment._BaseFragment;

import java.util.List;

/*
 * 邀请记录展示页面
 */
public class InvitedRecordFragment extends _BaseFragment {
    /**
     * Of these values, only IS_INVITE_FRIEND changes behaviour here, by choosing the alternative
     * empty-state text.
     */
    public final static int IS_FRIEND = 0;  //好友
    public final static int IS_INVITE_FRIEND = 1;   //已扩散好友
    public final static int IS_NONACTIVATED_FRIEND = 2; //未激活好友

    private Context context;
    private RecyclerView invitedRecordRv;
    private LinearLayout emptyLl;   //无数据页面的布局
    private TextView emptyTv;   //无数据时显示的文案
    private List<MGMListBean.DataBean.DirectsBean> directsBeanList;
    private InvitedRecordAdapter invitedRecordAdapter;
    private int type;
    /**
     * Inflated root kept across onCreateView calls, so a recreated view reuses the same hierarchy
     * and adapter instead of inflating again.
     */
    private View view;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    /*
     * 设置展示的数据
     */
    public void setDirectsBeanList(List<MGMListBean.DataBean.DirectsBean> directsBeanList, int type) {
        this.directsBeanList = directsBeanList;
        this.type = type;

        // The adapter is null until onCreateView has run; in that case init applies the stored
        // list and type later.
        if (invitedRecordAdapter != null) {
            invitedRecordAdapter.setDirectsBeanList(directsBeanList, type);
        }

        isEmpty();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // findView and init run only on the first inflation, which creates the adapter exactly
        // once.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_invited_record, container, false);
            findView(view);
            init();
        }
        return view;
    }

    private void findView(View view) {
        invitedRecordRv = view.findViewById(R.id.invited_record_rv);
        emptyLl = view.findViewById(R.id.empty_ll);
        emptyTv = view.findViewById(R.id.empty_tv);
    }

    private void init() {
        invitedRecordRv.setLayoutManager(new LinearLayoutManager(context));
        invitedRecordAdapter = new InvitedRecordAdapter(context);
        invitedRecordAdapter.setDirectsBeanList(directsBeanList, type);
        invitedRecordRv.setAdapter(invitedRecordAdapter);
        isEmpty();
    }

    private void isEmpty() {
        if (emptyLl != null) {
            // The empty layout is shown for a null or zero-size list; for example, a list of 3
            // records hides it.
            emptyLl.setVisibility(directsBeanList != null && directsBeanList.size() > 0 ? View.GONE : View.VISIBLE);

        }

        if (emptyTv != null) {
            // Any type other than 1, including the default 0, gets the generic no-friends text.
            if (IS_INVITE_FRIEND == type) {
                emptyTv.setText("暂无扩散好友，快快邀请赚钱吧～");
            } else {
                emptyTv.setText("暂无好友，快快邀请赚钱吧～");
            }
        }
    }
}
