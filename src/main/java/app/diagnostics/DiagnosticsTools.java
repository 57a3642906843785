/*
 * Provides a log tag and builds a plain-text, tab-separated dump of work records for diagnostics.
 * Each record is joined with its job id, unique names and tags, which are looked up from three
 * stores.
 */
package app.diagnostics;

import androidx.activity.result.d_2;
import androidx.work.m_2;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import strings.Joining;
import workdata.JobIdInfo;
import workdata.JobIdStore;
import workdata.JobKeys;
import workdata.JobRecord;
import workdata.TagStore;
import workdata.UniqueNameStore;

public final class DiagnosticsTools {
    @NotNull
    public static final String TAG_DIAGNOSTICS = m_2.f("DiagnosticsWrkr");

    public static final String describeJobs(UniqueNameStore nameStore, TagStore tagStore, JobIdStore jobIdStore,
            List<JobRecord> list) {
        StringBuilder sb = new StringBuilder();
        sb.append("\n Id \t Class Name\t Job Id\t State\t Unique Name\t Tags\t");
        // Each row gives the id, class name, job id, state name, comma-joined unique names and
        // comma-joined tags. A record with no JobIdInfo prints "null" as its job id, and an empty
        // list yields only the header line.
        for (JobRecord record : list) {
            JobIdInfo idInfo = jobIdStore.find(JobKeys.keyOf(record));
            Integer jobId = idInfo != null ? Integer.valueOf(idInfo.jobId) : null;
            String id = record.id;
            String names = Joining.join(nameStore.namesFor(id), ",", null, null, null, 62);
            String tags = Joining.join(tagStore.tagsFor(id), ",", null, null, null, 62);
            sb.append(d_2.e("\n", id, "\t ").append(record.className).append("\t ").append(jobId).append("\t ")
                    .append(record.state.name()).append("\t ").append(names).append("\t ").append(tags).append('\t')
                    .toString());
        }
        String result = sb.toString();
        return result;
    }
}
