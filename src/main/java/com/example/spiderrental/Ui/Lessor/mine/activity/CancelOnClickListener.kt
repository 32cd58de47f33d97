/*
 * Closes the dialog held in the Ref box, then asks the collection screen's view model to cancel
 * this collected entry for the saved user id.
 */
package com.example.spiderrental.Ui.Lessor.mine.activity

import android.view.View
import com.example.spiderrental.Bean.LessorCollection
import com.example.spiderrental.Util.SPCommon
import com.example.spiderrental.View.LogoutDialog
import kotlin.jvm.internal.Ref

class CancelOnClickListener(
    private val listener: CollectionItemClickListener
    , private val dialog: Ref.ObjectRef<LogoutDialog>
    , private val bean: LessorCollection.RentSeekingBean
) : View.OnClickListener {
   override fun onClick(v: View?) {
       dialog.element.dismiss()
       // The user id is read from the value saved under "id", with -1 passed as the fallback.
       val id = SPCommon.getInt("id", -1)
       listener.activity.model.getCancelLessorCollection(listener.activity.mContext,id,bean.id)

   }
}
