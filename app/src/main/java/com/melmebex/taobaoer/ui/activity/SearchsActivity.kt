/*
 * search reads the trimmed field, rejects an empty one, hides the keyboard and records the keyword
 * in searched; then it either reloads the mall pages, whose loader builds each page's request from
 * searched, or opens GoodsListActivity with the keyword as title and parameter.
 */
package com.melmebex.taobaoer.ui.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import cn.gardelin.util.AndroidUtils
import com.calsatro.mall.model.GoodsModel
import com.calsatro.mall.view.adapter.MallGoodsPages
import com.jimiws.gtq.R
import com.melmebex.taobaoer.utils.ViewUtils

/**
 * The search screen: a one-line field (the "keyword" extra, searched at once when given) with the keyboard's
 * search key and a 搜索 button. With "isMall" the mall's search lists its goods here in pages; without it the
 * keyword goes to the PPX goods list (GoodsListActivity).
 */
class SearchsActivity : NavBarActivity() {

    private var mallGoods: MallGoodsPages? = null
    /** The keyword of the search that started the list: its later pages ask for it. */
    private var searched = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_searchs)
        setNavType("back_white", getString(R.string.start_search), null)
        // Inflating into id_content attaches the search view at once, so mEditKeyword can be found
        // on the next line.
        layoutInflater.inflate(R.layout.view_searchs, findViewById<ViewGroup>(R.id.id_content))
        val input = findViewById<EditText>(R.id.mEditKeyword)
        input.setText(intent.getStringExtra("keyword"))
        // Searches on the keyboard's search action or on any key-down event such as a hardware
        // enter, and consumes every action.
        input.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH || event?.action == KeyEvent.ACTION_DOWN) search()
            true
        }
        findViewById<android.view.View>(R.id.mBtnSearch).setOnClickListener { search() }
        if (intent.getBooleanExtra("isMall", false)) {
            // The loader reads searched when a page is asked for, so page 2 of a search keeps its
            // keyword even after the field is edited.
            mallGoods = MallGoodsPages(findViewById(R.id.mRecyclerView)) { page, callback ->
                val params = HashMap<String, String>()
                params["keyword"] = searched
                params["page"] = page.toString()
                GoodsModel(this).getSearchGoodsList(params, Bundle(), callback)
            }
        }
        // The field was filled above, so this search reads the extra's keyword.
        if (!intent.getStringExtra("keyword").isNullOrBlank()) search()
    }

    private fun search() {
        val keyword = findViewById<EditText>(R.id.mEditKeyword).text.toString().trim()
        if (keyword.isEmpty()) {
            ViewUtils.toast(this, "请输入搜索关键词")
            return
        }
        AndroidUtils.hideSoftInputByToken(this, findViewById<EditText>(R.id.mEditKeyword).windowToken)
        val pages = mallGoods
        // Set before load, so the first page already asks for the new keyword.
        searched = keyword
        if (pages != null) {
            pages.load()
        } else {
            val params = HashMap<String, Any>()
            params["keyword"] = keyword
            // The HashMap goes as a Serializable extra.
            startActivity(Intent(this, GoodsListActivity::class.java).putExtra("title", keyword).putExtra("requestParams", params))
        }
    }
}
