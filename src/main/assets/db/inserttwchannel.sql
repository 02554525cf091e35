-- The Twitter share channel (id "T"), added by the upgrade to version 22; GET /channels later replaces its data.
INSERT OR REPLACE INTO channels (channelId, data) VALUES ('T', '{"channelId":"T","name":"Twitter"}');
