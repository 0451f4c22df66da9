// The GenieX SDK's model source (stand-in com.geniex.sdk.bean.ModelSource) under the R8 name the
// app uses.
package unnamed

typealias ModelSource = com.geniex.sdk.bean.ModelSource
