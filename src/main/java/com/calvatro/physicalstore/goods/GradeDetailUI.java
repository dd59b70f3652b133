/*
 * Shows a goods item's grade and score above an appraisal list fragment for that goods. The goods
 * arrive through the launching intent; if they are missing, the text views stay empty and no
 * fragment is added.
 */
package com.calvatro.physicalstore.goods;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.helper.GradeHelper;
import com.calvatro.physicalstore.common.model.GoodsInfo;
import com.calvatro.physicalstore.common.ui.PSActivity;
import com.calvatro.physicalstore.fragment.AppraiseListFragment;

/**
 * 评分详情.
 */
public class GradeDetailUI extends PSActivity {
    
    /**
     * Intent extra key under which start stores the goods and onInitData reads them back.
     */
    private static final String ARG_GOODS_INFO =
            "ArgGoodsInfo";
    
    private GoodsInfo goods;
    
    TextView gradeView;
    
    TextView scoreView;
    
    /**
     * 启动入口.
     * 
     * @param context Context
     * @param goods 商品
     */
    public static void start(Context context, GoodsInfo goods) {
        Intent intent = new Intent(context, GradeDetailUI.class);
        intent.putExtra(ARG_GOODS_INFO, goods);
        context.startActivity(intent);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_grade_detail);
    }
    
    @Override
    protected void onInitData(Intent intent) {
        super.onInitData(intent);
        if (intent != null) {
            goods = (GoodsInfo) intent.getSerializableExtra(ARG_GOODS_INFO);
        }
    }
    
    @Override
    protected void onInitView(View root) {
        super.onInitView(root);
        
        gradeView = (TextView) root.findViewById(R.id.tv_grade);
        scoreView = (TextView) root.findViewById(R.id.tv_grade_score);
        
        if (goods != null) {
            
            // Grade text and score both come from the goods' estimate value through GradeHelper.
            gradeView.setText(GradeHelper.parseGrade(getContext(),
                    goods.getEstimate()));
            scoreView.setText(GradeHelper.gradeToScore(goods.getEstimate()));
            
            Bundle args = new Bundle();
            // Only the goods id reaches the fragment, as a long under ArgGoodsId.
            args.putLong("ArgGoodsId", goods.getId());
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_grade_list,
                            Fragment.instantiate(
                                    getContext(),
                                    AppraiseListFragment.class.getName(),
                                    args),
                                    AppraiseListFragment.class.getName()).commit();
        }
    }
    
}
