package signature

interface SignatureListener {
    /** state is null when the pad is empty. */
    fun onSignatureStateChanged(state: SignatureState?)
}
