// Stand-in for LiteRT-LM's com.google.ai.edge.litertlm.MessageCallback (0.18.0), which is not served
// here: receives the messages of one asynchronous reply, then its end or its failure.
package com.google.ai.edge.litertlm

interface MessageCallback {
    fun onMessage(message: Message)

    fun onDone()

    fun onError(throwable: Throwable)
}
