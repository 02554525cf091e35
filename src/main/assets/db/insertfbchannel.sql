-- The Facebook share channel (id "F"), added by the upgrade to version 17; GET /channels later replaces its data.
INSERT OR REPLACE INTO channels (channelId, data) VALUES ('F', '{"channelId":"F","name":"Facebook"}');
