// Stand-in for the view binding property delegate library (by.kirich1409.viewbindingdelegate), which
// no registry here serves: binds the activity's content view through the binding class's static
// bind(View) on first use.
package by.kirich1409.viewbindingdelegate

import android.app.Activity
import android.view.View
import android.view.ViewGroup

enum class CreateMethod { BIND }

inline fun <reified T : Any> Activity.viewBinding(createMethod: CreateMethod): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) {
    val content = findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0)
    T::class.java.getMethod("bind", View::class.java).invoke(null, content) as T
}
