/*
 * Value record for one successfully uploaded part: its part number, measured time, the parallelism
 * level read when its attempt began, its byte count and the server's ETag.
 */
package com.beldebex.syncjobs;

class ChunkCompletionData {
  final UploadToAmazonJob uploadJob;
  long timeTakenMs;
  int chunkNumber;
  int degreeParallelization;
  long bytesUploaded;
  String eTag;
  
  public ChunkCompletionData(UploadToAmazonJob inUploadJob, int inChunkNumber, long inTimeTakenMs, int inDegreeParallelization, long inBytesUploaded, String inETag) {
    this.uploadJob = inUploadJob;
    this.timeTakenMs = inTimeTakenMs;
    this.chunkNumber = inChunkNumber;
    this.degreeParallelization = inDegreeParallelization;
    this.bytesUploaded = inBytesUploaded;
    this.eTag = inETag;
  }
}
