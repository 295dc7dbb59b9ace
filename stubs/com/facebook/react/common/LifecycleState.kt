// Stand-in: only the members this project calls.
package com.facebook.react.common

enum class LifecycleState { BEFORE_CREATE, RESUMED }
