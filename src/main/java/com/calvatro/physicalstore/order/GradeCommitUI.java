/*
 * Screen where a customer rates and reviews one ordered product. The product arrives in the
 * launching intent, and onInitView shows its thumbnail and splits its tag string into a grid of
 * selectable tags. Star clicks write a one-decimal score into scoreText. Picked tags are kept in
 * selectedTags, and picture paths are kept in picPaths, which the image grid replaces through
 * onImagesChanged. The send key, the commit menu item and the action button all lead to
 * submitComment, which checks length and score before handing the work to GradeSubmitTask on a
 * thread pool.
 */
package com.calvatro.physicalstore.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltenor.lykit.base.BaseRecyclerAdapter;
import com.veltenor.lykit.ui.ActivityChecker;
import com.veltenor.lykit.ui.ImagePicker;
import com.veltenor.lykit.ui.RecyclerViewHelper;
import com.veltenor.lykit.util.ThreadPool;
import com.veltenor.lykit.util.DensityUtils;
import com.veltenor.lykit.util.ListUtils;
import com.veltenor.lykit.util.StringUtils;
import com.veltenor.lykit.view.SimpleViewHolder;
import com.veltenor.lykit.widget.RecyclerView;
import com.squareup.picasso.Picasso;
import com.calvatro.physicalstore.R;
import com.calvatro.physicalstore.common.model.OrderGoodsInfo;
import com.calvatro.physicalstore.common.ui.PSActivity;
import com.calvatro.physicalstore.fragment.GradeImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GradeCommitUI extends PSActivity implements View.OnClickListener, TextView.OnEditorActionListener, GradeImageView.OnImagesChangedListener {

    private ImageView thumbnail;
    /**
     * Package-private like gradeImageView, goodsInfo, picPaths and selectedTags, so other classes
     * in this package can read it; its text doubles as the chosen score, and "0.0" counts as no
     * score.
     */
    TextView scoreText;

    private TextView contentEdit;
    private TextView oneStar;
    private TextView twoStar;
    private TextView threeStar;
    private TextView fourStar;
    private TextView fiveStar;

    private RecyclerView tagList;
    GradeImageView gradeImageView;
    private TagAdapter tagAdapter;
    OrderGoodsInfo goodsInfo;
    /**
     * Replaced wholesale by onImagesChanged; its size is what caps the add-picture button at 8.
     */
    List<String> picPaths;
    /**
     * Read on every tag bind and changed on every tag click, so the selection survives view
     * recycling; it starts empty in onInitData.
     */
    List<String> selectedTags;


    /**
     * Single submit path for the button, the menu item and the IME send key. Length is checked
     * after trim, so 9 visible characters padded with spaces are still rejected and exactly 140
     * pass; the score check compares against the "0.0" text that no star click writes.
     */
    private void submitComment() {
        ActivityChecker.hideSoftInput(GradeCommitUI.this);
        String content = contentEdit.getText().toString().trim();
        if (content.length() > 140 || content.length() < 10) {
            showToast("请输入10-140个字的评论内容");
        } else if (scoreText.getText().toString().equals("0.0")) {
            showToast("请为这个商品评个分吧");
        } else {
            showWaitingDialog("正在提交...");
            // Work moves off the main thread once the dialog is up; this activity and the trimmed
            // text are all the task is given directly.
            ThreadPool.execute(new GradeSubmitTask(this, content));
        }
    }

    /**
     * The "ArgGoodsInfo" key must match the one onInitData reads back with getSerializableExtra.
     */
    public static void start(Context context, OrderGoodsInfo goodsInfo) {
        Intent intent = new Intent(context, GradeCommitUI.class);
        intent.putExtra("ArgGoodsInfo", goodsInfo);
        context.startActivity(intent);
    }

    /**
     * Adapts the untyped callbacks of BaseRecyclerAdapter to the typed createHolder and
     * bindHolder, casting each item to String.
     */
    private class TagAdapter extends BaseRecyclerAdapter {

        public TagAdapter(Context context, List<String> data) {
            super(context, data);
        }

        public TagViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return new TagViewHolder(inflater.inflate(R.layout.item_grade_tag, parent, false));
        }

        public void bindHolder(TagViewHolder holder, String source, int position) {
            // Selection is read again from selectedTags on every bind, so a recycled view never
            // keeps another tag's highlight.
            holder.tagView.setSelected(selectedTags.contains(source));
            holder.tagView.setText(source);
            // The tag text stored on the view is what TagViewHolder.onClick looks up.
            holder.tagView.setTag(source);
        }

        @Override
        public void onBindViewHolder(SimpleViewHolder holder, Object source, int position) {
            bindHolder((TagViewHolder) holder, (String) source, position);
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            return createHolder(inflater, parent, viewType);
        }
    }

    private class TagViewHolder extends SimpleViewHolder implements View.OnClickListener {

        TextView tagView;

        public TagViewHolder(View itemView) {
            super(itemView);
            tagView = (TextView) itemView.findViewById(R.id.tv_text);
            tagView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Toggles membership in selectedTags and mirrors it in the view's selected state;
            // equal tag strings share one list entry.
            String tag = (String) v.getTag();
            if (selectedTags.contains(tag)) {
                selectedTags.remove(tag);
                v.setSelected(false);
            } else {
                selectedTags.add(tag);
                v.setSelected(true);
            }
        }
    }

    /**
     * Star n lights stars one through n and clears the rest, then writes n with one decimal; for
     * example cb_three selects three stars and sets "3.0". An unmatched id would leave score 0 and
     * write "0.0", which submitComment reads as unrated.
     */
    private void onScoreSelected(View v) {
        int score = 0;
        switch (v.getId()) {
            case R.id.cb_one:
                fiveStar.setSelected(false);
                fourStar.setSelected(false);
                threeStar.setSelected(false);
                twoStar.setSelected(false);
                oneStar.setSelected(true);
                score = 1;
                break;
            case R.id.cb_two:
                fiveStar.setSelected(false);
                fourStar.setSelected(false);
                threeStar.setSelected(false);
                twoStar.setSelected(true);
                oneStar.setSelected(true);
                score = 2;
                break;
            case R.id.cb_three:
                fiveStar.setSelected(false);
                fourStar.setSelected(false);
                threeStar.setSelected(true);
                twoStar.setSelected(true);
                oneStar.setSelected(true);
                score = 3;
                break;
            case R.id.cb_four:
                fiveStar.setSelected(false);
                fourStar.setSelected(true);
                threeStar.setSelected(true);
                twoStar.setSelected(true);
                oneStar.setSelected(true);
                score = 4;
                break;
            case R.id.cb_five:
                fiveStar.setSelected(true);
                fourStar.setSelected(true);
                threeStar.setSelected(true);
                twoStar.setSelected(true);
                oneStar.setSelected(true);
                score = 5;
                break;
        }
        scoreText.setText(String.format("%.1f", score / 1.0f));
    }

    @Override
    public void onImagesChanged(List<String> newPaths) {
        this.picPaths = newPaths;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ImagePicker.handleResult(this, requestCode, resultCode, data, new GradeUploadCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cb_one:
            case R.id.cb_two:
            case R.id.cb_three:
            case R.id.cb_four:
            case R.id.cb_five:
                onScoreSelected(v);
                break;
            case R.id.btn_add_pic:
                // Seven pictures still open the picker; at eight the toast blocks any further
                // additions.
                if (picPaths.size() < 8) {
                    ImagePicker.showPicker(GradeCommitUI.this);
                } else {
                    showToast("最多只能添加8张图片");
                }
                break;
            case R.id.btn_action:
                submitComment();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_grade_commit);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu supplies action_commit, which onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.menu_grade_commit, menu);
        return true;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            submitComment();
            return true;
        }
        return false;
    }

    @Override
    protected void onInitData(Intent intent) {
        // A null intent leaves goodsInfo null, and onInitView then skips the whole product
        // section.
        super.onInitData(intent);
        if (intent != null) {
            goodsInfo = (OrderGoodsInfo) intent.getSerializableExtra("ArgGoodsInfo");
        }
        // Both lists start empty rather than null because onClick and the tag binder call size and
        // contains on them before any user action.
        picPaths = new ArrayList<>(0);
        selectedTags = new ArrayList<>(0);
    }

    @Override
    protected void onInitView(View view) {
        // Relies on goodsInfo from onInitData; the stars and the add-picture and action buttons
        // all route to onClick in this class.
        super.onInitView(view);

        thumbnail = (ImageView) view.findViewById(R.id.iv_thumbnail);
        scoreText = (TextView) view.findViewById(R.id.tv_score);
        contentEdit = (TextView) view.findViewById(R.id.tv_content);
        oneStar = (TextView) view.findViewById(R.id.cb_one);
        twoStar = (TextView) view.findViewById(R.id.cb_two);
        threeStar = (TextView) view.findViewById(R.id.cb_three);
        fourStar = (TextView) view.findViewById(R.id.cb_four);
        fiveStar = (TextView) view.findViewById(R.id.cb_five);
        tagList = (RecyclerView) view.findViewById(R.id.recyclerView);
        gradeImageView = (GradeImageView) view.findViewById(R.id.gradeImageView);
        gradeImageView.setDelegate(this);

        contentEdit.setOnEditorActionListener(this);
        oneStar.setOnClickListener(this);
        twoStar.setOnClickListener(this);
        threeStar.setOnClickListener(this);
        fourStar.setOnClickListener(this);
        fiveStar.setOnClickListener(this);
        view.setOnClickListener(new GradeCommitActionListener(this));
        findViewById(R.id.btn_add_pic).setOnClickListener(this);
        findViewById(R.id.btn_action).setOnClickListener(this);
        view.setOnClickListener(new GradeCommitClickListener(this));

        // Without product info, the thumbnail, the tag grid and the image grid are all left unset.
        if (goodsInfo != null) {
            Picasso.with(getContext()).load(goodsInfo.getImgUrl()).placeholder(R.drawable.icon_default).error(R.drawable.icon_default).resizeDimen(R.dimen.thumbnail_grade_size, R.dimen.thumbnail_grade_size).into(thumbnail);
            List<String> tags = null;
            // Tags come as one ';'-separated string; split drops trailing empties, so "a;b;"
            // yields two tags, and the ArrayList copy makes the fixed-size Arrays.asList result
            // resizable.
            if (!StringUtils.isEmpty(goodsInfo.getTags())) {
                tags = new ArrayList<>(Arrays.asList(goodsInfo.getTags().split(";")));
            }
            if (!ListUtils.isEmpty(tags)) {
                // three tags per row, one or two rows of 36dp each
                tagList.getLayoutParams().height = (int) ((tags.size() <= 3 ? 1 : 2) * DensityUtils.dpToPx(getContext(), 36));
                // Three vertical columns match the row height set above; tagAdapter is assigned
                // inline so the field holds this adapter.
                new RecyclerViewHelper.Builder(tagList).setAdapter(tagAdapter = new TagAdapter(getContext(), tags)).setLayoutManager(new GridLayoutManager(getContext(), 3, GridLayoutManager.VERTICAL, false)).build();
            }

            gradeImageView.setupGrid(GradeCommitUI.this, null, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The commit item submits but does not return early, so super still sees every item and
        // its result is returned.
        int id = item.getItemId();
        switch (id) {
            case R.id.action_commit:
                submitComment();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
