/*
 * Shows a three-column grid of hard-coded remote images under a full-width header row. loadList
 * builds the URL list, sets a GridLayoutManager whose first position spans all three columns, adds
 * a MarginDecoration, and hands the list with a shared Glide drawable request to
 * GalleryAdapterKotlin. Position 0 is the header, so list index i appears at adapter position i +
 * 1.
 */
package com.sj.android.mock

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sj.android.R
import com.sj.android.network.GlideApp

class GalleryActivity : AppCompatActivity() {

    /**
     * Assigned in loadList; the !! uses below depend on that order.
     */
    var mGridLayoutManager: GridLayoutManager? = null
    var mMarginDecoration: MarginDecoration? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)

        loadList()
    }

    fun loadList() {

        var items = ArrayList<String>()

        // 0..10 is inclusive, so the 15 URLs are added 11 times, 165 items in all.
        for (i in 0..10) {
            items.add("http://mblogthumb2.phinf.naver.net/MjAxNzA2MTlfMjYw/MDAxNDk3ODY0NzczMTg0.an6BM1lqBxiawaEPYVHohg4Rxa87oVqaVNtiOZ_njcgg.GdnTw5Q63Q-IHlBJWp_5tOcZtuZu8TTPC7Mq2wCiGh8g.PNG.starbuckskor/starbucks_blog_170619_%EC%95%84%EC%9D%B4%EC%8A%A4%EC%BB%A4%ED%94%BC_02.png?type=w800")
            items.add("http://cfile203.uf.daum.net/image/0330CD4251C2AB8C34E1FA")
            items.add("http://www.segye.com/content/image/2014/04/04/20140404020168_0.jpg")
            items.add("http://cafefincaalta.com/blog/wp-content/uploads/2014/03/IMGP1809.jpg")
            items.add("https://t1.daumcdn.net/cfile/tistory/2366CE3B58F9F7B70F")
            items.add("https://t4.ftcdn.net/jpg/02/03/32/97/500_F_203329789_u4OJnUC72qK8q9qfP84INStV2voSxFkh.jpg")
            items.add("https://cdn.crowdpic.net/detail-thumb/thumb_d_4476E8E7B7A3DBBBC0F1CE4897F02BD6.jpg")
            items.add("https://media-cdn.tripadvisor.com/media/photo-s/09/97/e1/80/black-canyon-coffee.jpg")
            items.add("https://www.nespresso.com/ncp/resizer.php?width=720&file=uploads%2Frecipes%2Fefd0fcb012af3c26d87cfb05b058e8e3e5c348e1.jpg&token=4a204ef82cde4e4329235076e0e422fb")
            items.add("https://cdn.crowdpic.net/detail-thumb/thumb_d_04F94E6865B1738939130E6BDCFC8767.jpg")
            items.add("https://t1.daumcdn.net/cfile/tistory/23036136577F54612A")
            items.add("http://img.danawa.com/cms/img/images/000300/20170703020809146_PU5Q5ZHP.jpg")
            items.add("https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcReSF5-1rTkE1FlqqMEU_G_PQnKohK9_9hZjNHmnYEJPgcJY0iXeQ")
            items.add("http://www.bizhankook.com/upload/bk/article/201707/thumb/13760-24839-sampleM.jpg")
            items.add("https://cdn.pixabay.com/photo/2015/06/28/19/38/iced-coffee-824818_960_720.jpg")
        }

        // The span count 3 must match the 3 given to MarginDecoration and the header span below.
        mGridLayoutManager = GridLayoutManager(this, 3)

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = mGridLayoutManager
        // The header row spans the full width of the grid
        mGridLayoutManager!!.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // The header at position 0 takes all 3 spans; each image takes 1, so every later
                // row holds 3 images.
                if (position == 0) return 3
                else return 1
            }
        }

        mMarginDecoration = MarginDecoration(this, 3)
        findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(mMarginDecoration!!)

        // Base request the adapter clones on each bind, so per-image options never pile up on this
        // builder.
        val requestBuilder = GlideApp.with(this).asDrawable()

        findViewById<RecyclerView>(R.id.recycler_view).adapter = GalleryAdapterKotlin(this, requestBuilder, items)

    }
}
