package zb

import java.io.Serializable

/** A file kept in the cloud, as the share screen gets it (extra CLOUD_FILE_ENTITY_TAG). */
class CloudFileEntity(val fileName: String) : Serializable
