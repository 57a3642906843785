package base

/**
 * A screen that opens a document which may need a password.
 */
abstract class ReaderBaseActivity : BaseActivity() {
    abstract var password: String
}
